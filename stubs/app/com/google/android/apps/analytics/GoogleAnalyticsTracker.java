/*
 * Stand-in for the analytics library's tracker, which no package registry serves. It has only the
 * members that se.talrimex.masters.analytics.AnalyticsTracker calls, sends nothing anywhere and
 * writes each call to the log under the tag "AnalyticsStandIn".
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public final class GoogleAnalyticsTracker {
    private static final String TAG = "AnalyticsStandIn";
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /** Starts a tracking session for the given account. */
    public void start(String accountId, Context context) {
        Log.i(TAG, "start " + accountId);
    }

    /** Tracks a page view of the given path. */
    public void trackPageView(String path) {
        Log.i(TAG, "page view " + path);
    }

    /** Ends the tracking session. */
    public void stop() {
        Log.i(TAG, "stop");
    }
}
