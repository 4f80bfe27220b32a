package se.talrimex.masters.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Utility to download and create a bitmap from a specified url.
 */
public final class BitmapDownloader {

	/**
	 * Downloads and loads the bitmap with the given url.
	 * 
	 * @param url the url
	 * @return the loaded bitmap, null otherwise
	 */
	public static final Bitmap loadBitmap(String url) throws IOException {
		Bitmap result = null;
		
		// A null url is logged and yields null rather than throwing; a malformed url still throws
		// MalformedURLException from the URL constructor.
		if (url != null) {
			URL imageUrl = new URL(url);
			URLConnection connection = imageUrl.openConnection();	
			InputStream stream = connection.getInputStream();

			BufferedInputStream buffer = new BufferedInputStream(stream, 8192);
		
			// decodeStream returns null if the bytes cannot be decoded, so callers must handle
			// null even for a reachable url.
			try {
				result = BitmapFactory.decodeStream(buffer);
			} finally {
				stream.close();
				buffer.close();
			}
		}
		else {
			Log.w("Nordea Masters", "BitmapUtils: Supplied URL was null so we return null");
		}
		return result;
	}

}
