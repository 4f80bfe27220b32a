/*
 * Reloads the Twitter feed through the activity's loadFeed whenever the refresh view is clicked.
 */
package se.evvovik.nordeamasters;

import android.view.View;

final class TwitterRefreshListener implements View.OnClickListener
{

        TwitterRefreshListener(TwitterFeedActivity twitterfeedactivity)
        {
            activity = twitterfeedactivity;
        }

        final TwitterFeedActivity activity;

        public final void onClick(View view)
        {
            activity.loadFeed();
        }

}
