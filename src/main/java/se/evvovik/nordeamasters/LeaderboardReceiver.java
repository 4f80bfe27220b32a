/*
 * Broadcast receiver tied to one LeaderboardActivity that asks that activity to refresh its status
 * whenever any intent arrives; the intent's contents are ignored.
 */
package se.evvovik.nordeamasters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LeaderboardReceiver extends BroadcastReceiver
{
    final LeaderboardActivity activity;

    LeaderboardReceiver(LeaderboardActivity leaderboardactivity)
    {
        super();
        activity = leaderboardactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        activity.updateStatus();
    }
}
