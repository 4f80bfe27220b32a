package se.talrimex.masters.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Class which can be used to download and down sample a bitmap given a specific view width.
 * Note: The class does not scale the bitmap to the requested width exactly, it only performs a down sample
 * operation of the contents, so the resulting bitmap may differ slightly in size.
 */
public final class BitmapSampler {

	/**
	 * Downloads and scales down the specified url given the supplied viewWidth for the view that will display the resulting
	 * bitmap.
	 * 
	 * @param url the url to download the image from
	 * @param viewWidth the width of the view that will display the bitmap
	 * @return the scaled bitmap
	 * @throws IOException if something went wrong while downloading the bitmap
	 */
	public static Bitmap decodeSampled(final String url, final int viewWidth) throws IOException {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the header to learn the image width, without allocating
		// pixels.
		options.inJustDecodeBounds = true;

		BufferedInputStream buffer = null;
		InputStream stream = null;
		
		// Open the connection
		URL imageUrl = new URL(url);
		URLConnection connection = imageUrl.openConnection();	
		stream = connection.getInputStream();

		buffer = new BufferedInputStream(stream, 8192);
		BitmapFactory.decodeStream(stream, null, options);
		
		// Close the connection and clear the buffer...
		buffer.close();		
		stream.close();
		
		// Now we have the bitmap in terms of pure pixel dimensions.
		// Integer division gives the sample factor, e.g. 1200 / 320 = 3. A result below 1 is
		// treated as no down sampling, and a viewWidth of 0 throws ArithmeticException.
		final int scale = options.outWidth / viewWidth;

		options.inJustDecodeBounds = false;
		// The decoder rounds the sample size down to a power of two, so 3 samples like 2 and the
		// result is about 600 wide.
		options.inSampleSize = scale;
		options.inPurgeable = true;

		// Create a new stream and request a new decode stream
		InputStream sampledStream = null;
		BufferedInputStream sampledBuffer = null;
		
		// The url is fetched a second time because the first stream was consumed and closed by the
		// bounds pass.
		imageUrl = new URL(url);
		connection = imageUrl.openConnection();	
		sampledStream = connection.getInputStream();

		sampledBuffer = new BufferedInputStream(sampledStream, 8192);
		// The returned bitmap may be null if the second download cannot be decoded.
		Bitmap bitmap = BitmapFactory.decodeStream(sampledStream, null, options);

		sampledBuffer.close();
		sampledStream.close();

		return bitmap;		
	}
	
	
}
