/*
 * Downloads a player image on a worker thread and, on success, hands the bitmap to a
 * PlayerImageUpdateRunnable posted to the image view, which sets and caches it on the UI thread.
 */
package se.evvovik.nordeamasters;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.IOException;
import java.net.MalformedURLException;

import se.talrimex.masters.util.BitmapDownloader;

final class PlayerImageDownloadThread extends Thread {

    PlayerImageDownloadThread(ViewPlayerActivity theActivity, String theUrl, ImageView theImageView) {
        this.activity = theActivity;
        this.url = theUrl;
        this.imageView = theImageView;
    }

    public final void run() {
        try {
            Bitmap bitmap = BitmapDownloader.loadBitmap(url);
            // A null bitmap or a thrown exception leaves the view as it was; errors are only
            // printed.
            if(bitmap != null) {
                PlayerImageUpdateRunnable updaterunnable = new PlayerImageUpdateRunnable(this, bitmap);
                // post queues the update on the view's UI thread, because views must not be
                // touched from this thread.
                imageView.post(updaterunnable);
            }
        } catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    final ViewPlayerActivity activity;
    final String url;
    final ImageView imageView;

}
