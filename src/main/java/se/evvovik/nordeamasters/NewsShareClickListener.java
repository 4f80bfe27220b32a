package se.evvovik.nordeamasters;

import android.content.Intent;
import android.view.View;

import se.talrimex.masters.util.ShareIntents;

/**
 * Builds and starts a share intent for a news item from its link, heading, body and subject.
 */
final class NewsShareClickListener implements View.OnClickListener {

    NewsShareClickListener(ViewNewsActivity newsactivity, String s, String s1, String s2, 
            String s3) {
        activity = newsactivity;
        shareLink = s;
        heading = s1;
        body = s2;
        subject = s3;
    }

    public final void onClick(View view) {
        Intent intent;
        String shareText;
        String searchTag;
        // With no link, a fixed page address is shared instead.
        if(shareLink != null)
           searchTag = shareLink;
        else
            searchTag = "https://www.facebook.com/golfevent";
        // The heading goes on its own line above the body; a null body with a heading is appended
        // as the text "null".
        if(heading != null)
            shareText = (new StringBuilder()).append(heading).append("\n").append(body).toString();
        else
            shareText = body;
        intent = ShareIntents.createShareIntent(activity, searchTag, subject, shareText);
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
