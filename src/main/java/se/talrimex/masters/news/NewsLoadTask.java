/*
 * Fetches a JSON news array on a background thread, builds NewsItems and reports through
 * NewsProgress on the UI thread. Kind 0 carries the item list, kind 1 follows each newly cached
 * image, and kind 2 reports a failed feed. After the list is published, images not yet in the file
 * cache are decoded, stored and recycled one at a time. The listener is cleared on cancel and
 * after completion, so onNewsLoaded fires at most once.
 */
package se.talrimex.masters.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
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
import se.talrimex.masters.util.bitmap.BitmapSampler;
import se.talrimex.masters.util.cache.FileCache;

public final class NewsLoadTask extends AsyncTask<String, NewsProgress, Void> {
	private NewsListener listener;
	private Context context;
	
	public NewsLoadTask(NewsListener aListener, Context aContext) {
		listener = aListener;
		context = aContext;
	}
	
	@Override
	protected final Void doInBackground(String... params) {
		boolean failed = false;
		
		// Stays null when the response has no entity, which skips both the image pass and the
		// failure report.
		ArrayList<NewsItem> newsItems = null;
		
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(params[0]);
		HttpResponse response;
		try {
			response = client.execute(get);
			
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = entity.getContent();

				String contentString = StreamUtils.readString(inputStream);

				newsItems = new ArrayList<NewsItem>();
				// A body that is not a JSON array throws JSONException, which is caught below and
				// marks the load as failed.
				JSONArray news = new JSONArray(contentString);
				for (int i = 0; i < news.length(); i++) {
					// The per-item catch logs and skips a malformed entry so the rest of the array
					// still loads.
					try {
						JSONObject item = news.getJSONObject(i);
						NewsItem aItem = new NewsItem(this, item);
						newsItems.add(aItem);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Kind 0: the news items have been loaded
				NewsProgress progress = new NewsProgress(this, 0);
				progress.setItems(newsItems);
				// The list is published before any image is fetched, so the text can be shown
				// while images load.
				publishProgress(progress);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			failed = true;
		} catch (IOException e) {
			e.printStackTrace();
			failed = true;
		} catch (JSONException e) {
			e.printStackTrace();
			failed = true;
		}

		/*
		 * Download images for news items
		 */
		if (!isCancelled()) {
			// A failure skips the image pass even if the item list was already created.
			if (newsItems != null && !failed) {
				for (NewsItem item : newsItems) {
					if (!isCancelled()) {
						String url = item.getImageUrl();
						// This checks the raw relative field, while url holds the prefixed address
						// that is decoded and used as the cache key.
						if (item.imageUrl != null && item.imageUrl.length() > 0) {
							try {
								// Images already in the cache are not fetched again and produce no
								// kind 1 event.
								if (url != null && url.length() > 0 && !FileCache.hasBitmap(context, url)) {
									Bitmap bitmap = BitmapSampler.decodeSampled(url, 480);
									if (bitmap != null) {
										FileCache.putBitmap(context, url, bitmap);
										// The bitmap is recycled as soon as it is stored; progress
										// events carry no bitmap.
										bitmap.recycle();
										// Kind 1: an image has been downloaded
										publishProgress(new NewsProgress(this, 1));
									}
								}
							} catch (MalformedURLException e) {
								// Image errors are logged per item and never mark the whole load
								// as failed.
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} else {
						break;
					}
				}
			}
		}
		
		// On failure the listener gets kind 2, possibly without ever having received kind 0.
		if (failed) {
			// Kind 2: loading the news failed
			publishProgress(new NewsProgress(this, 2));
		}
		
		return null;
	}
	
	@Override
	protected final void onProgressUpdate(NewsProgress... values) {
		// Runs on the UI thread. Only values[0] is forwarded, since each publishProgress call here
		// passes a single object.
		super.onProgressUpdate(values);
		if (listener != null) {
			listener.onNewsProgress(values[0]);
		}
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		// Dropping the listener keeps any later callback from reaching it once the task is
		// cancelled.
		listener = null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onNewsLoaded();
		}
		// Cleared so the finished task no longer holds a reference to the listener.
		listener = null;
	}
}
