/*
 * Builds and starts a share intent for a news item when its share control is clicked. When no
 * share link was given it falls back to a fixed page link, and it puts the heading on its own line
 * above the body when there is a heading.
 */
package se.evvovik.nordeamasters;

import android.content.Intent;
import android.view.View;

import se.talrimex.masters.util.ShareIntents;

final class NewsShareClickListener implements View.OnClickListener {

    NewsShareClickListener(ViewNewsActivity newsactivity, String shareLink, String heading,
            String body, String subject) {
        activity = newsactivity;
        this.shareLink = shareLink;
        this.heading = heading;
        this.body = body;
        this.subject = subject;
    }

    public final void onClick(View view) {
        Intent intent;
        String shareText;
        String link;
        if(shareLink != null)
           link = shareLink;
        else
            link = "https://www.facebook.com/golfevent";
        // With heading "Final round" and body "Leader...", shareText becomes "Final
        // round\nLeader..."; a null heading shares the body alone.
        if(heading != null)
            shareText = heading + "\n" + body;
        else
            shareText = body;
        intent = ShareIntents.createShareIntent(activity, link, subject, shareText);
        // With no share target installed there is no chooser to start.
        if(intent != null)
            activity.startActivity(intent);
    }

    final ViewNewsActivity activity;
    final String shareLink;
    final String heading;
    final String body;
    final String subject;

}
