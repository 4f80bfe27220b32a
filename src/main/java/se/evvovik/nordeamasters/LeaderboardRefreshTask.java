/*
 * Background task that downloads the leaderboard and then the tee times as JSON, writes both into
 * local SQLite tables, and then refreshes the LeaderboardActivity on the UI thread. Each sync
 * stamps every row it builds with the current time in milliseconds. Afterwards it deletes rows
 * whose stamp differs, so rows missing from the latest download are dropped. Tee times are fetched
 * only when the player sync succeeded. onPostExecute updates the activity's cursors, last-update
 * label, dialog and empty state, then has the activity clear its reference to the task.
 */
package se.evvovik.nordeamasters;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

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
import se.talrimex.masters.database.DatabaseHelper;
import se.talrimex.masters.database.PlayerColumn;
import se.talrimex.masters.database.PlayerDao;
import se.talrimex.masters.database.TableName;
import se.talrimex.masters.database.TeeTimeColumn;
import se.talrimex.masters.database.TeeTimeDao;
import se.talrimex.masters.util.api.ApiUrls;
import se.talrimex.masters.util.dialog.DialogFactory;

final class LeaderboardRefreshTask extends AsyncTask
{
    /**
     * Activity whose cursors, dialog and labels are updated when the sync finishes; the task holds
     * it for its whole run.
     */
    final LeaderboardActivity activity;

    LeaderboardRefreshTask(LeaderboardActivity leaderboardactivity)
    {
        super();
        activity = leaderboardactivity;
    }

    /**
     * Fetches tee times and merges players who share a starting tee and tee time into one row.
     * Returns false on a network failure or when the top-level JSON can't be parsed. Otherwise it
     * returns true, including when the response has no body, in which case the table is left
     * untouched.
     */
    private boolean syncTeeTimes()
    {
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(ApiUrls.getTeeTimesUrl());
        
        try {
            HttpResponse httpresponse = httpclient.execute(httpget);
            HttpEntity httpentity = httpresponse.getEntity();

			if (httpentity != null) {
			    InputStream inputstream = httpentity.getContent();                
			    String json = StreamUtils.readString(inputstream);
			
			    JSONArray jsonarray = new JSONArray(json);
			    // Keyed by startingTee;teeTime, with the group's names joined by <BR/>: two
			    // entries at tee 10 and time 08:30 give key "10;08:30" and value "Last1
			    // First1<BR/>Last2 First2".
			    HashMap namesByGroup = new HashMap();

			    for (int j = 0; j < jsonarray.length(); j++) {
			        JSONObject jsonobject;
			        try {
			            jsonobject = jsonarray.getJSONObject(j);
			        } catch (Exception e)
			        {
			            // An element that is not an object is silently skipped.
			            continue;
			        }
			        // An object missing any of the four fields is logged and skipped, so that
			        // player is left out of its group.
			        try {
			            String firstName = jsonobject.getString("firstName");
			            String lastName = jsonobject.getString("lastName");
			            String teeTime = jsonobject.getString("teeTime");
			            String startingTee = jsonobject.getString("startingTee");
			            String group = startingTee + ";" + teeTime;
			            String namelist = (String)namesByGroup.get(group);
			
			            // Names are stored last name first.
			            String player = lastName + " " + firstName;
			            if (namelist == null)
			            {
			                namesByGroup.put(group, player);
			            } else
			            {
			                namesByGroup.put(group, namelist + "<BR/>" + player);
			            }
			        }  catch (JSONException e)
			        {
			            Log.e("Nordea Masters", "Error occurred when parsing: " + jsonobject);
			        } catch (Exception e)
			        {
			        }
	
			    }
			
				Set<String> keySet = namesByGroup.keySet();
			    // One stamp is shared by every row of this run, and the cleanup below keys on it.
			    String updateFlag = String.valueOf(System.currentTimeMillis());
			    ArrayList arraylist = new ArrayList();
			    Iterator<String> iterator = keySet.iterator();
			
			    while (iterator.hasNext()) 
			    {
			        String group = iterator.next();
			        ContentValues contentvalues = new ContentValues();
			        
			        // Splits the group key back into its parts: "10;08:30" gives keys[0] "10" and
			        // keys[1] "08:30".
			        String keys[] = group.split(";");
			        
			        contentvalues.put(TeeTimeColumn.STARTING_TEE.toString().toLowerCase(), keys[0]);
			        contentvalues.put(TeeTimeColumn.TEE_TIME.toString().toLowerCase(), keys[1]);
			        contentvalues.put(TeeTimeColumn.NAMES.toString().toLowerCase(), (String)namesByGroup.get(group));
			        contentvalues.put(TeeTimeColumn.UPDATE_FLAG.toString().toLowerCase(), updateFlag);
			        
			        arraylist.add(contentvalues);
			    }
			
			    // The new rows are written before the cleanup, so they already carry this run's
			    // stamp when rows with any other stamp are deleted.
			    TeeTimeDao.updateTeeTimes(activity, arraylist);
			    SQLiteDatabase db = DatabaseHelper.getInstance(activity).getWritableDatabase();                
			    String tableName = TableName.TEE_TIMES_TABLE.toString().toLowerCase();
			
			    int removed;
			    // updateFlag is never null here, so the delete always keeps the rows stamped by this
			    // run.
			    if (updateFlag != null)
			        removed = db.delete(tableName, TeeTimeColumn.UPDATE_FLAG + " != ?", new String[] {
			            updateFlag
			        });
			    else
			        removed = db.delete(tableName, null, null);
			    Log.i("Nordea Masters", "Cleanup removed " + removed + " players");
			}            

			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

        return true;
    }

    /**
     * Fetches the leaderboard and replaces the player table with its contents. It uses the same
     * return rules as syncTeeTimes, so it also returns true when the response has no body.
     */
    private boolean syncPlayers()
    {
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(ApiUrls.getLeaderboardUrl());
        
        try {

            HttpResponse httpresponse = httpclient.execute(httpget);
            HttpEntity httpentity = httpresponse.getEntity();

            if(httpentity != null)
            {
                    InputStream inputstream = httpentity.getContent();
                    String json = StreamUtils.readString(inputstream);

                    JSONArray jsonarray = new JSONArray(json);
                    String updateFlag = String.valueOf(System.currentTimeMillis());
                    ArrayList arraylist = new ArrayList();
                    // A malformed player is skipped without logging.
                    for(int j = 0; j < jsonarray.length(); j++)
                            try
                            {
                        ContentValues contentvalues = new ContentValues();
                        JSONObject jsonobject = jsonarray.getJSONObject(j);
                        contentvalues.put(PlayerColumn.NAME.toString().toLowerCase(), jsonobject.getString("name"));
                        // playerId and toPar are read as integers; getInt also accepts numeric
                        // strings, and any other value causes the whole entry to be skipped.
                        contentvalues.put(PlayerColumn.PLAYER_ID.toString().toLowerCase(), Integer.valueOf(jsonobject.getInt("playerId")));
                        contentvalues.put(PlayerColumn.TO_PAR.toString().toLowerCase(), Integer.valueOf(jsonobject.getInt("toPar")));
                        contentvalues.put(PlayerColumn.HOLES_PLAYED.toString().toLowerCase(), jsonobject.getString("holesPlayed"));
                        contentvalues.put(PlayerColumn.POSITION.toString().toLowerCase(), jsonobject.getString("position"));
                        // The raw position string fills both position columns unchanged.
                        contentvalues.put(PlayerColumn.HUMAN_READABLE_POSITION.toString().toLowerCase(), jsonobject.getString("position"));
                        contentvalues.put(PlayerColumn.UPDATE_FLAG.toString().toLowerCase(), updateFlag);                        
                        arraylist.add(contentvalues);
                    } catch(JSONException e)
                    {
                    }

                    PlayerDao.updatePlayers(activity, arraylist);
                    SQLiteDatabase db = DatabaseHelper.getInstance(activity).getWritableDatabase();
                    int removed = 0;
                    
                    // Players whose stamp is not this run's, meaning those absent from the
                    // download, are deleted from this table.
                    String tableName = TableName.PLAYER_TABLE.toString().toLowerCase();
                    if (updateFlag != null)
                        removed = db.delete(tableName, PlayerColumn.UPDATE_FLAG + " != ?", new String[] {updateFlag });
                    else
                        removed = db.delete(tableName, null, null);
                    
                    Log.i("Nordea Masters", "Cleanup removed " + removed + " players");
                    // Duplicate cleanup runs only after stale rows are gone, so it works on this
                    // run's rows alone.
                    PlayerDao.cleanupDuplicatePlayers(activity);
            }
        } catch (ClientProtocolException e) {
        	e.printStackTrace();
        	return false;
        } catch (IOException e) {
        	e.printStackTrace();
        	return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		} 

        return true;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // Players are synced first, and a failed leaderboard download skips the tee-time request
        // entirely; the result is boxed for onPostExecute.
        boolean success = syncPlayers();
        if(success)
            success = syncTeeTimes();
        return Boolean.valueOf(success);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // Runs on the UI thread with the Boolean returned by doInBackground.
        Boolean success = (Boolean)result;
        super.onPostExecute(success);
        if(success.booleanValue())
        {
            // Requerying reloads the three lists from the rows just written.
            activity.playersCursor.requery();
            activity.favouritesCursor.requery();
            activity.teeTimesCursor.requery();            
            
            // The label shows when this refresh finished, in the device's own date and time
            // formats.
            long now = System.currentTimeMillis();
            String date = DateFormat.getDateFormat(activity).format(new Date(now));
            String time = DateFormat.getTimeFormat(activity).format(new Date(now));            
            activity.lastUpdateText.setText(activity.getString(R.string.leaderboard_last_update) + " " + date + " " + time);
            if(activity.loadingDialog != null)
            {
                activity.loadingDialog.dismiss();
                activity.loadingDialog = null;
            }
        } else
        {        	
            // Any dialog still showing is dismissed before the error alert takes its place in
            // loadingDialog, so only one dialog is tracked at a time.
            if(activity.loadingDialog != null)
            {
                activity.loadingDialog.dismiss();
                activity.loadingDialog = null;
            }
            activity.loadingDialog = DialogFactory.createAlertDialog(activity, R.string.loading_error_dialog_title, R.string.loading_error_dialog_message);
            activity.loadingDialog.show();
        }
        
        // Runs after success and failure alike: the empty state depends only on whether the player
        // table has any rows, so earlier rows still show after a failed refresh.
        SQLiteDatabase db = DatabaseHelper.getInstance(activity).getWritableDatabase();
        Cursor cursor = db.query(TableName.PLAYER_TABLE.toString().toLowerCase(), new String[] { PlayerColumn.IS_FAVOURITE.toString().toLowerCase() }, null, null, null, null, null);
        
        int playerCount = cursor.getCount();
        cursor.close();
        
		if (playerCount > 0)
			activity.setEmptyState(false);
		else {
			activity.setEmptyState(true);
		}
        
         // As the last step, the activity drops its reference to this task.
         activity.clearRefreshTask();
    }
}
