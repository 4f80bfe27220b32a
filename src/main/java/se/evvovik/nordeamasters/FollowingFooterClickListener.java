/*
 * Handles a click on the following footer by opening the screen for editing followed players.
 */
package se.evvovik.nordeamasters;

import android.content.Intent;
import android.view.View;

final class FollowingFooterClickListener implements View.OnClickListener {
	final LeaderboardPagerAdapter adapter;
	
	FollowingFooterClickListener(final LeaderboardPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v) {
		//Start the edit activity
		final Intent intent = new Intent(adapter.activity, EditFollowingActivity.class);
		
		// Request code 1001 is also used by both player list click handlers, so a result cannot be
		// told apart by code alone.
		adapter.activity.startActivityForResult(intent, 1001);
	}
}
