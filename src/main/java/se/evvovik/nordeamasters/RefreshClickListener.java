/*
 * Reloads the leaderboard results when its view is clicked, leaving all the work to the activity's
 * loadResults.
 */
package se.evvovik.nordeamasters;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final LeaderboardActivity activity;
	
	RefreshClickListener(
			final LeaderboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.loadResults();
	}
}
