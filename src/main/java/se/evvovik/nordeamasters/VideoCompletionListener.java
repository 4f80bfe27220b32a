/*
 * Completion listener for VideoActivity's player; onCompletion has an empty body, so reaching the
 * end of a video leaves the screen as it is.
 */
package se.evvovik.nordeamasters;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{

    VideoCompletionListener(VideoActivity videoactivity)
    {
        super();
        activity = videoactivity;
    }

    public final void onCompletion(MediaPlayer mediaplayer)
    {
    }

    final VideoActivity activity;

}
