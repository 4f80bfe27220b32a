/*
 * Runs on the UI thread after a player image download: shows the bitmap in the thread's image view
 * and stores it in the file cache keyed by the download URL.
 */
package se.evvovik.nordeamasters;

import android.graphics.Bitmap;

import se.talrimex.masters.util.cache.FileCache;

final class PlayerImageUpdateRunnable implements Runnable {

    PlayerImageUpdateRunnable(PlayerImageDownloadThread playerimagedownloadthread, Bitmap theBitmap) {
        playerImageDownloadThread = playerimagedownloadthread;
        bitmap = theBitmap;
    }

    public final void run() {
        playerImageDownloadThread.imageView.setImageBitmap(bitmap);
        FileCache.putBitmap(playerImageDownloadThread.imageView.getContext(), playerImageDownloadThread.url, bitmap);
    }

    final PlayerImageDownloadThread playerImageDownloadThread;
    final Bitmap bitmap;

}
