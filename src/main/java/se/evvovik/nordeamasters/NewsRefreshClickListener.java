/*
 * Click handler that makes the given NewsActivity load its news again; the clicked view is not
 * used.
 */
package se.evvovik.nordeamasters;

import android.view.View;

final class NewsRefreshClickListener implements View.OnClickListener
{
    final NewsActivity activity;

    NewsRefreshClickListener(NewsActivity newsactivity)
    {
        activity = newsactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.loadNews();
    }
}
