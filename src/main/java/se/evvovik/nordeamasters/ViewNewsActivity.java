/*
 * Shows one news item from intent extras: title, optional introduction, text, an optional image
 * and an optional video link, plus a share button. The image comes from the file cache when
 * present. Otherwise it comes from a background task, which is cancelled if the activity finishes.
 * A broadcast receiver for the share action is registered in onCreate and unregistered in
 * onDestroy, so the two must stay paired.
 */
package se.evvovik.nordeamasters;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import se.talrimex.masters.analytics.AnalyticsTracker;
import se.talrimex.masters.util.cache.FileCache;

/**
 * Activity that displays detailed information about an item loaded from the
 * news feed.
 * 
 * Displays the full text, article text, optional image and optional video for
 * newsfeed items.
 * 
 * 
 */
public class ViewNewsActivity extends Activity {
	private ImageView image;
	String imageUrl;
	private NewsImageLoadTask imageTask;
	
	/**
	 * Built once per activity instance, and the same object is registered and later unregistered.
	 */
	private FacebookShareReceiver shareReceiver = new FacebookShareReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewnews_layout);

		TextView title = (TextView) findViewById(R.id.Title);
		TextView introduction = (TextView) findViewById(R.id.Introduction);
		TextView text = (TextView) findViewById(R.id.Text);
		image = (ImageView) findViewById(R.id.Image);
		View videoIndicator = findViewById(R.id.VideoIndicator);

		Intent intent = getIntent();

		if (intent != null) {
			AnalyticsTracker tracker = ((MainApplication) getApplication()).getTracker();
            if (tracker != null) {
            	tracker.trackPageView("/news/view");
            }
			String titleString = intent.getStringExtra("Title");
			String introductionString = intent.getStringExtra("Introduction");
			String textString = intent.getStringExtra("Text");
			final String link = intent.getStringExtra("Link");
			imageUrl = intent.getStringExtra("ImageUrl");
			String videoUrl = intent.getStringExtra("VideoUrl");
			// Without a video URL the indicator is INVISIBLE rather than GONE, so it keeps its
			// space in the layout.
			if (videoUrl != null) {
				videoIndicator
						.setOnClickListener(new NewsVideoClickListener(this, videoUrl));
				videoIndicator.setVisibility(View.VISIBLE);
			} else {
				videoIndicator.setVisibility(View.INVISIBLE);
			}
			title.setText(titleString);
			introduction.setText(introductionString);
			// Both null and empty introductions hide the view, so no blank gap is left above the
			// text.
			if (introductionString == null || introductionString.length() == 0) {
				introduction.setVisibility(View.GONE);
			}
			text.setText(textString);

			// share function
			Button shareButton = (Button) findViewById(R.id.ActionButton);
			shareButton.setVisibility(View.VISIBLE);
			shareButton.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.ic_menu_share_holo_light), null,
					null, null);
			
			shareButton.setOnClickListener(new NewsShareClickListener(this, link, introductionString, textString, titleString));
			if (imageUrl == null) {
				image.setVisibility(View.GONE);
			} else {
				// A cache hit sets the bitmap synchronously. Only a miss starts NewsImageLoadTask,
				// which is the only case where onPause has something to cancel.
				if (FileCache.hasBitmap(this, imageUrl)) {
					image.setImageBitmap(FileCache.getBitmap(this, imageUrl));
				} else {
					imageTask = new NewsImageLoadTask(this, image);
					imageTask.execute(new String[] { imageUrl });
				}
			}
		}
		// Registration happens even when the intent is null, so the unconditional unregister in
		// onDestroy always has a matching receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("NORDEAMASTERS_INTENT_FACEBOOK_SHARE");
		this.registerReceiver(shareReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The image load is cancelled only when finishing; a pause that is not a finish keeps it
		// running.
		if (isFinishing()) {
			if (imageTask != null) {
				imageTask.cancel(true);
				imageTask = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also when destroyed without finishing, as on a configuration change.
		unregisterReceiver(shareReceiver);
	}
}
