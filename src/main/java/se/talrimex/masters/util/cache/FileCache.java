/*
 * Stores and reads bitmaps as files in the application's cache directory, one file per key, named
 * by the URL-encoded key. putBitmap writes PNG when the key ends in ".png" and JPEG at quality 75
 * otherwise. getBitmap decodes the file back and returns null if it is absent, while hasBitmap
 * only checks that the file exists. All three methods reject a null or empty key, and getCacheDir
 * rejects a null context and creates the directory if it is missing.
 */
package se.talrimex.masters.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

public final class FileCache {
	public static Bitmap getBitmap(Context context, String key) {
		if (key == null || key.length() == 0) {
			throw new IllegalArgumentException("FileCache:Tried to get content with non-valid key; " + key);
		}
		
		Bitmap result = null;
		File cacheDir = getCacheDir(context);
		File cacheFile = null;
		
		if (key != null && key.length() > 0) {
			cacheFile = new File(cacheDir, encodeKey(key));
			
			if (cacheFile.exists()) {
				result = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
			}
		}
		
		return result;
	}
	
	private static File getCacheDir(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Tried to instantiate FileCache with null-value context");
		}
		
		File cacheDir = context.getApplicationContext().getCacheDir();

		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		
		return cacheDir;
	}
	
	private static String encodeKey(String key) {
		return URLEncoder.encode(key + "");
	}
		
	public static void putBitmap(Context context, String key, Bitmap bitmap) {
		if (bitmap == null) {
			throw new IllegalArgumentException("FileCache:Tried to write null-valued bitmap to cache");
		}		
		if (key == null || key.length() == 0) { 
			throw new IllegalArgumentException("FileCache:Tried to write with non-valid key; " + key);
		}
		
		File cacheDir = getCacheDir(context);
		// Any failure while opening or writing the file is logged and swallowed, so the caller
		// gets no signal that nothing was stored.
		try {
			File cacheFile = new File(cacheDir, encodeKey(key));
			FileOutputStream ostream = new FileOutputStream(cacheFile);
			try {
				// The format depends only on the key's suffix; PNG is lossless, so the quality
				// value affects only JPEG.
				bitmap.compress(key.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 75, ostream);
				ostream.flush();
			} finally {
				ostream.close();
			}
		}
		catch (Exception e) {
			Log.e("Nordea Masters", e.toString());
		}
	}

	public static boolean hasBitmap(Context context, String key) {
		if (key == null || key.length() == 0) { 
			throw new IllegalArgumentException("FileCache:Tried to check content with non-valid key; " + key);
		}
		
		boolean result = false;
		File cacheDir = getCacheDir(context);
		
		File cacheFile = new File(cacheDir, encodeKey(key));
		
		if (cacheFile.exists()) {
			result = true;
		}
		return result;
	}


}
