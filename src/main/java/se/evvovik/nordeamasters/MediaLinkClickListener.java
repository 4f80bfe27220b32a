package se.evvovik.nordeamasters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Listener that forwards the showing of tapped main media links to an
 * appropriate activity based on the destination media for the link, i.e. if the
 * url points to YouTube or Vimeo, it is handed to the system as a view intent,
 * whereas any other video is played through the video activity.
 * 
 */
final class MediaLinkClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		// The tag must be a non-null String URL; any other tag throws here.
		String url = (String) view.getTag();
		// The match is a plain substring test, so any URL containing "youtube" or "vimeo", even in
		// its query, goes to the system viewer.
		if (url.contains("youtube") || url.contains("vimeo")) {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			// No handler for ACTION_VIEW throws ActivityNotFoundException, and nothing here
			// catches it.
			view.getContext().startActivity(viewIntent);
		} else {
			Intent intent = new Intent(view.getContext(),
					VideoActivity.class);
			intent.putExtra("VIDEO_URL", url);
			view.getContext().startActivity(intent);
		}
	}

}
