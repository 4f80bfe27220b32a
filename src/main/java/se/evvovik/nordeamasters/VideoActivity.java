/*
 * Plays a video in a VideoView with a media controller, taking the source from the intent. A
 * HOLE_NBR extra builds a flyover URL from the hole number and takes priority over a VIDEO_URL
 * extra. With neither extra the activity finishes at once.
 */
package se.evvovik.nordeamasters;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import se.talrimex.masters.analytics.AnalyticsTracker;

/**
 * Activity for displaying videos, either from a given URL or the flyover video
 * of a hole given by its number.
 */
public class VideoActivity extends Activity {
	View progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoactivity_layout);
		final VideoView videoView = (VideoView) findViewById(R.id.VideoView);
		progressView = findViewById(R.id.VideoProgress);
		MediaController controller = new MediaController(this);

		// -1 stands for no hole number given.
		int holeNbr = getIntent().getIntExtra("HOLE_NBR", -1);
		String videoUrl = getIntent().getStringExtra("VIDEO_URL");
		Uri uri = null;
		if (holeNbr != -1) {
			uri = Uri.parse("http://storage.video.example/flyby/hole"+ holeNbr + ".m4v");
		} else if (videoUrl != null) {
			uri = Uri.parse(videoUrl);
		}
		if (uri != null) {
			videoView.setOnPreparedListener(new VideoPreparedListener(this));
			videoView.setMediaController(controller);
			videoView.setVideoURI(uri);
			videoView.start();
			// Every played video, whether from a URL or a hole number, is logged under the same
			// flyover page view.
			videoView.setOnCompletionListener(new VideoCompletionListener(this));
			AnalyticsTracker tracker = ((MainApplication) getApplication()).getTracker();
	        if (tracker != null) {
	        	tracker.trackPageView("/course/detail/flyover");
	        }
		} else {
			finish();
		}
	}
}
