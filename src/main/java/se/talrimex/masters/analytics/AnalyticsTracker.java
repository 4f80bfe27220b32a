/*
 * Wraps the shared Google Analytics tracker so that a session starts at most once until it is
 * ended, and forwards page views to it.
 */
package se.talrimex.masters.analytics;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import se.evvovik.nordeamasters.R;

public final class AnalyticsTracker {

    private Context context;
    private boolean sessionStarted = false;
    private final GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();

    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    public final void startSession() {
        // The flag turns repeated calls into no-ops, and endSession clears it, so the next call
        // starts again with the API key read from resources.
        if (!sessionStarted) {
            tracker.start(context.getResources().getString(R.string.ga_api_key), context);
            sessionStarted = true;
        }
    }

    public final void trackPageView(String path) {
        tracker.trackPageView(path);
    }

    public final void endSession() {
        tracker.stop();
        sessionStarted = false;
    }
}
