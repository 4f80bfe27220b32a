/*
 * Opens a news video on click: URLs naming youtube or vimeo go to whatever app handles ACTION_VIEW
 * for them, and any other URL is played in VideoActivity via the VIDEO_URL extra.
 */
package se.evvovik.nordeamasters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class NewsVideoClickListener implements View.OnClickListener {

    NewsVideoClickListener(ViewNewsActivity activity, String videoUrl) {
        this.activity = activity;
        url = videoUrl;
    }

    public final void onClick(View view) {
        // Plain substring test, so "youtube" anywhere in the URL, the path included, counts.
        if (url.contains("youtube") || url.contains("vimeo")) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            Intent intent = new Intent(activity, VideoActivity.class);
            intent.putExtra("VIDEO_URL", url);
            activity.startActivity(intent);
        }
    }

    final ViewNewsActivity activity;
    final String url;

}
