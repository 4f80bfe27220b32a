/*
 * Reloads the activity's scorecard on click, but only once the activity holds a player id of zero
 * or more.
 */
package se.evvovik.nordeamasters;

import android.view.View;

final class ScorecardClickListener implements View.OnClickListener {

    final ScorecardActivity activity;
    
    ScorecardClickListener(ScorecardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.playerId >= 0) {
            activity.loadScorecard();
        }
    }
}
