/*
 * Downloads a scorecard on a background thread. doInBackground fetches the JSON at the given URL
 * and builds a Scorecard from it. onPostExecute, back on the UI thread, then dismisses the
 * activity's dialog and hands the result to showScorecard. Any HTTP, I/O or JSON failure, or a
 * response without a body, yields null, which is passed on unchanged.
 */
package se.evvovik.nordeamasters;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import lib.io.util.text.StreamUtils;
import se.talrimex.masters.scorecard.Scorecard;

final class ScorecardLoadTask extends AsyncTask {

    final ScorecardActivity activity;

    ScorecardLoadTask(ScorecardActivity scorecardActivity) {
        super();
        this.activity = scorecardActivity;
    }

    private Scorecard loadScorecard(String... params) {
        String url = params[0];
        Scorecard scorecard = null;
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        try {
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = entity.getContent();
                String rawJson = StreamUtils.readString(inputStream);
                JSONObject json = new JSONObject(rawJson);
                scorecard = new Scorecard(json, activity);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return scorecard;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The cast holds only when execute is given a String array, whose first element is used as
        // the URL.
        return loadScorecard((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Scorecard scorecard = (Scorecard) result;
        super.onPostExecute(scorecard);
        // The dialog is dismissed before the result is shown, including when the result is null.
        activity.dialog.dismiss();
        activity.showScorecard(scorecard);
    }
}
