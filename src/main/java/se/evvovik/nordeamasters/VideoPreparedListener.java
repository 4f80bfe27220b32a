/*
 * Hides VideoActivity's progress view once the media player reports that it is prepared for
 * playback.
 */
package se.evvovik.nordeamasters;

import android.media.MediaPlayer;
import android.view.View;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
		
	VideoPreparedListener(VideoActivity activity) {
		this.activity = activity;
	}
	
	final VideoActivity activity;

	public final void onPrepared(MediaPlayer mediaplayer) {
		activity.progressView.setVisibility(View.INVISIBLE);
	}

}
