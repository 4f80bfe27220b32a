/*
 * Background task that fetches tournament status and per-hole statistics from the URL passed as
 * its first parameter. It turns the status into a localized text and saves it to the default
 * shared preferences under TOURNAMENT_STATUS. It then converts each hole to a database row and
 * hands the rows to HoleDao.updateHoles. Whatever the outcome, onPostExecute broadcasts the
 * TOURNAMENT_STATUS_UPDATED action and has the application clear its reference to the task, so
 * listeners must read the saved status rather than expect it in the intent.
 */
package se.evvovik.nordeamasters;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lib.io.util.text.StreamUtils;
import se.talrimex.masters.database.HoleColumn;
import se.talrimex.masters.database.HoleDao;

final class TournamentStatusTask extends AsyncTask
{
    final MainApplication application;
    /**
     * Used for the preferences and the hole update, and set to null once loading ends.
     */
    private Context context;

    /*
    constructor
     */
    public TournamentStatusTask(MainApplication application, Context context)
    {
        super();
        this.application = application;
        this.context = context;
    }

    /**
     * Always returns null; success or failure shows only in the saved preference and hole rows and
     * is never reported to onPostExecute.
     */
    private Void loadTournamentStatus(String params[])
    {
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(params[0]);

        try {

            HttpResponse httpresponse = httpclient.execute(httpget);
            HttpEntity httpentity = httpresponse.getEntity();

            if(httpentity != null)
            {
                InputStream inputstream = httpentity.getContent();
                String json = StreamUtils.readString(inputstream);
                JSONObject jsonobject = new JSONObject(json);

                String status = jsonobject.getString("status");
                // Both fields are required: a missing one throws JSONException and aborts before
                // either the status or the holes are saved.
                String currentRound = jsonobject.getString("currentRound");

                // Status is compared case-insensitively: "InProgress" with currentRound "2"
                // formats the in-progress text with "2", while an empty or unknown value falls
                // back to the not-started text.
                if(status == null || status.length() == 0)
                {
                    status = application.getString(R.string.leaderboard_status_not_started);
                } else if(status.toLowerCase().equals("completed"))
                {
                    status = application.getString(R.string.leaderboard_status_completed);
                } else if(status.toLowerCase().equals("inprogress"))
                {
                    status = String.format(application.getString(R.string.leaderboard_status_in_progress), currentRound);
                } else if(status.toLowerCase().equals("eod"))
                {
                    status = String.format(application.getString(R.string.leaderboard_status_end_of_day), currentRound);
                } else
                {
                    Log.e("Nordea Masters", "Tournament status '" + status + "' just leaked through without any formatting");
                    status = application.getString(R.string.leaderboard_status_not_started);
                }

                // The status is committed before the holes are parsed, so a later failure still
                // leaves the new status stored; commit writes synchronously on this background
                // thread.
                SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("TOURNAMENT_STATUS", status);
                editor.commit();

                // A missing holes array throws JSONException here, after the status is saved, and
                // updateHoles is then never called.
                JSONArray jsonarray = jsonobject.getJSONArray("holes");
                ArrayList arraylist = new ArrayList();
                int i = 0;

                while(i < jsonarray.length())
                {
                    // A hole missing any field is logged and skipped, and the others are still
                    // saved.
                    try
                    {
                        JSONObject hole = jsonarray.getJSONObject(i);
                        ContentValues contentvalues = new ContentValues();
                        int holeNbr = hole.getInt("number");
                        int meters = hole.getInt("meters");
                        int yards = hole.getInt("yards");
                        int par = hole.getInt("par");
                        int birdies = hole.getInt("birdies");
                        int bogeys = hole.getInt("bogeys");
                        int doubleBogeys = hole.getInt("doubleBogeysOrWorse");
                        int pars = hole.getInt("pars");
                        int eagles = hole.getInt("eaglesOrBetter");
                        double avgStrokes = hole.getDouble("averageStrokes");
                        double avgPutts = hole.getDouble("averagePutts");
                        double avgGir = hole.getDouble("averageGir");
                        contentvalues.put(HoleColumn.HOLE_NBR.toString().toLowerCase(), Integer.valueOf(holeNbr));
                        contentvalues.put(HoleColumn.PAR.toString().toLowerCase(), Integer.valueOf(par));
                        contentvalues.put(HoleColumn.DISTANCE_METERS.toString().toLowerCase(), Integer.valueOf(meters));
                        contentvalues.put(HoleColumn.DISTANCE_YARDS.toString().toLowerCase(), Integer.valueOf(yards));
                        contentvalues.put(HoleColumn.BIRDIES.toString().toLowerCase(), Integer.valueOf(birdies));
                        contentvalues.put(HoleColumn.BOGEYS.toString().toLowerCase(), Integer.valueOf(bogeys));
                        contentvalues.put(HoleColumn.DOUBLE_BOGEYS_OR_WORSE.toString().toLowerCase(), Integer.valueOf(doubleBogeys));
                        contentvalues.put(HoleColumn.PARS.toString().toLowerCase(), Integer.valueOf(pars));
                        contentvalues.put(HoleColumn.EAGLES_OR_BETTER.toString().toLowerCase(), Integer.valueOf(eagles));
                        contentvalues.put(HoleColumn.AVG_STROKES.toString().toLowerCase(), Double.valueOf(avgStrokes));
                        contentvalues.put(HoleColumn.AVG_PUTTS.toString().toLowerCase(), Double.valueOf(avgPutts));
                        contentvalues.put(HoleColumn.AVG_GIR.toString().toLowerCase(), Double.valueOf(avgGir));
                        arraylist.add(contentvalues);
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    i++;
                }

                // The list may be shorter than the JSON array, or empty, when holes were skipped.
                HoleDao.updateHoles(context, arraylist);

            }
        } catch (ClientProtocolException e) {
        	e.printStackTrace();
        	return null;
        } catch (IOException e) {
        	e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} finally {
            // Runs on every exit path, so the task drops its Context reference once loading ends.
            context = null;
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // The URL is expected in params[0], and the array is cast to String[].
        return loadTournamentStatus((String[])params);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        
        // Sent whether or not the load succeeded; the intent carries no data.
        Intent intent = new Intent("se.talrimex.masters.TOURNAMENT_STATUS_UPDATED");
        application.sendBroadcast(intent);        
        // Lets the application drop its reference to this task.
        application.clearTournamentTask();
    }
}
