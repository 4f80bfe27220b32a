/*
 * Loads the Twitter feed for TwitterFeedActivity in the background. A progress dialog is shown
 * first, then the URL passed to execute is fetched with GET. Every array in the returned JSON
 * object is parsed into Tweet objects, which are sorted newest first, and images not yet in the
 * file cache are pre-downloaded. On the UI thread the dialog is dismissed and the list gets a new
 * adapter over the tweets; an empty list puts the activity into its error state. Failures are
 * printed, and the tweets added before the failure are returned, possibly none.
 */
package se.evvovik.nordeamasters;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lib.io.util.text.StreamUtils;
import se.talrimex.masters.model.Tweet;
import se.talrimex.masters.util.BitmapDownloader;
import se.talrimex.masters.util.Strings;
import se.talrimex.masters.util.cache.FileCache;
import se.talrimex.masters.util.dialog.DialogFactory;

final class TwitterFetchTask extends AsyncTask {

    TwitterFetchTask(TwitterFeedActivity twitterfeedactivity)
    {
        super();
        activity = twitterfeedactivity;
    }

    protected final Object doInBackground(Object[] params) {
        return fetchTweets((String[])params);
    }

    private List fetchTweets(String[] params) {
        List tweets = new ArrayList();
        String url = params[0];
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        try
        {
            org.apache.http.HttpResponse httpresponse = httpclient.execute(httpget);
            HttpEntity httpentity = httpresponse.getEntity();
            if(httpentity != null)
            {
                InputStream inputstream = httpentity.getContent();
                String json = StreamUtils.readString(inputstream);
                // A set, so an image shared by several tweets is downloaded only once.
                Set imageUrls = new HashSet();
                JSONObject jsonobject = new JSONObject(json);
                // Each top-level key must map to an array, or getJSONArray throws; tweets from all
                // the arrays go into one list.
                Iterator iterator = jsonobject.keys();
                while(iterator.hasNext())
                {
                    JSONArray jsonarray = jsonobject.getJSONArray((String)iterator.next());
                    for(int i = 0; i < jsonarray.length(); i++)
                    {
                        JSONObject tweetJson = jsonarray.getJSONObject(i);
                        Tweet tweet = new Tweet(tweetJson);
                        String imageUrl = tweet.getImageUrl();
                        // Only images missing from the cache are collected, so a refresh does not
                        // download anything already stored.
                        if(Strings.isNotEmpty(imageUrl) && !FileCache.hasBitmap(activity.context, imageUrl))
                            imageUrls.add(imageUrl);
                        tweets.add(tweet);
                    }

                }
                // Sorting comes before the image downloads, so an I/O error during a download
                // still returns the sorted list.
                Collections.sort(tweets, new TweetDateComparator(this));
                for(Iterator iterator2 = imageUrls.iterator(); iterator2.hasNext();)
                {
                    String imageurl = (String)iterator2.next();
                    // Downloads run here on the background thread, so the adapter only reads
                    // cached bitmaps and never fetches them.
                    Bitmap bitmap = BitmapDownloader.loadBitmap(imageurl);
                    if(bitmap != null)
                        FileCache.putBitmap(activity.context, imageurl, bitmap);
                }

            }
        }
        catch(ClientProtocolException clientprotocolexception)
        {
            clientprotocolexception.printStackTrace();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        return tweets;
    }

	protected final void onCancelled() {
		super.onCancelled();
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the dialog must be
		// dismissed here as well.
		progressDialog.dismiss();
	}

    protected final void onPostExecute(Object result) {
        List tweets = (List)result;
        super.onPostExecute(tweets);
        progressDialog.dismiss();
        activity.feedList.setAdapter(new TwitterListAdapter(activity, tweets));
        // The error state is on whenever no tweet arrived, whether the request failed or the feed
        // was empty.
        activity.setErrorState(tweets == null || tweets.isEmpty());
    }

    protected final void onPreExecute() {
		super.onPreExecute();
		// Created on the UI thread before doInBackground starts; onPostExecute and onCancelled
		// both rely on this field being set.
		progressDialog = DialogFactory.createProgressDialog(activity, R.string.fetching_twitter, R.string.loading_results_message);
		progressDialog.show();
	}

    private ProgressDialog progressDialog;

	final TwitterFeedActivity activity;

}
