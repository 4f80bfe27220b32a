/*
 * Fetches a player's profile as JSON over HTTP in the background and fills the player screen with
 * it. The background step GETs the URL given to execute, reads the body into a string and builds a
 * PlayerProfile from it; any protocol, I/O or JSON failure yields null. On the UI thread the
 * progress dialog is dismissed first. Then either the text fields and the two images are filled,
 * or an alert is shown whose dismissal finishes the activity.
 */
package se.evvovik.nordeamasters;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import lib.io.util.text.StreamUtils;
import se.talrimex.masters.util.dialog.DialogFactory;

final class PlayerInfoTask extends AsyncTask {

    PlayerInfoTask(ViewPlayerActivity viewplayeractivity) {
        super();
        activity = viewplayeractivity;
    }

    protected final Object doInBackground(Object params[]) {
        return fetchPlayerInfo((String[])params);
    }

    private PlayerProfile fetchPlayerInfo(String[] params) {
        boolean ioerror = false;
        PlayerProfile playerinfo = null;
        String url = params[0];
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        try
        {
            org.apache.http.HttpResponse httpresponse = httpclient.execute(httpget);
            HttpEntity httpentity = httpresponse.getEntity();
            // A response with no entity leaves playerinfo null, which the UI step handles the same
            // way as a failure.
            if(httpentity != null)
            {
                InputStream inputstream = httpentity.getContent();
                String json = StreamUtils.readString(inputstream);
                JSONObject jsonobject = new JSONObject(json);
                playerinfo = new PlayerProfile(activity, jsonobject);
            }
        }
        catch(ClientProtocolException clientprotocolexception)
        {
            clientprotocolexception.printStackTrace();
            ioerror = true;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            ioerror = true;
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            ioerror = true;
        }
        // Any caught exception yields null here, which onPostExecute turns into the error dialog.
        if(!ioerror)
            return playerinfo;
        else
            return null;
    }

    protected final void onPostExecute(Object obj) {
        PlayerProfile playerinfo = (PlayerProfile)obj;
        super.onPostExecute(playerinfo);
        if(activity.progressDialog != null)
            activity.progressDialog.dismiss();
        if(playerinfo != null) {
            activity.playerName.setText(playerinfo.name);
            // Each label keeps its current text and gets the value appended after a space: a label
            // reading "Rank:" with ranking "12" becomes "Rank: 12". Running this twice would
            // append the value twice.
            activity.country.setText(activity.country.getText() + " " + playerinfo.country);
            activity.rank.setText(activity.rank.getText() + " " + playerinfo.ranking);
            activity.residence.setText(activity.residence.getText() + " " + playerinfo.residence);
            activity.birthday.setText(activity.birthday.getText() + " " + playerinfo.birthDate);
            activity.biography.setText(playerinfo.biography);
            // The image views are looked up here, so playerImage and flagImage are set only after
            // a successful load.
            activity.playerImage = (ImageView)activity.findViewById(R.id.PlayerImage);
            activity.flagImage = (ImageView)activity.findViewById(R.id.FlagImage);
            ViewPlayerActivity.loadImage(activity, activity.playerImage, playerinfo.getImageUrl());
            ViewPlayerActivity.loadImage(activity, activity.flagImage, playerinfo.getFlagUrl());
        } else {
            AlertDialog alertdialog = DialogFactory.createAlertDialog(activity, R.string.player_info_dialog_title, R.string.player_info_dialog_message);
            // Dismissing the alert finishes the activity through PlayerInfoDismissListener, so a
            // failed load never leaves an empty player screen open.
            alertdialog.setOnDismissListener(new PlayerInfoDismissListener(this));
            alertdialog.show();
        }
    }

    final ViewPlayerActivity activity;

}
