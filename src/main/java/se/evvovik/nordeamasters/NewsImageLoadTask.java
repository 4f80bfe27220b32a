/*
 * Loads a news article's image off the UI thread: the background step decodes a downsampled bitmap
 * from the URL passed to execute, and the UI step either shows it and stores it in the file cache
 * or hides the image view when nothing could be decoded.
 */
package se.evvovik.nordeamasters;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.net.MalformedURLException;

import se.talrimex.masters.util.cache.FileCache;
import se.talrimex.masters.util.bitmap.BitmapSampler;

final class NewsImageLoadTask extends AsyncTask {

    protected final Object doInBackground(Object[] params) {
		return loadImage((String[])params);
	}

    private static Bitmap loadImage(String[] params) {
        Bitmap bitmap = null;
        try {
			bitmap = BitmapSampler.decodeSampled(params[0], 400);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap)result;
		// A cancelled task leaves the view untouched, so a result that arrives after cancellation
		// is dropped.
		if(!isCancelled()) {
			super.onPostExecute(bitmap);
			if(bitmap == null) {
				imageView.setVisibility(View.INVISIBLE);
			} else {
				imageView.setImageBitmap(bitmap);
				// The cache key is the "NEWS_DETAILED" prefix plus the activity's imageUrl, not
				// the URL that was passed to execute.
				FileCache.putBitmap(activity, "NEWS_DETAILED" + activity.imageUrl, bitmap);
			}
		}
	}

    public NewsImageLoadTask(ViewNewsActivity activity, ImageView imageView) {

		this.activity = activity;
		this.imageView = imageView;
	}

    final ViewNewsActivity activity;
	private ImageView imageView;

}
