/*
 * Keeps the leaderboard pager and its header in step with the checked tab: leaderboard and
 * following show the list header and call setEmptyState(true), tee times hides it and calls
 * setEmptyState(false), and each selects page 0, 1 or 2.
 */
package se.evvovik.nordeamasters;

import android.view.View;
import android.widget.RadioGroup;

final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final LeaderboardActivity activity;
	
	TabCheckedListener(
			final LeaderboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup group, final int id) {
		switch (id) {
		case R.id.Leaderboard:
			// Visibility is changed only when it differs from the wanted state.
			if (activity.listHeader.getVisibility() == View.INVISIBLE) {
				activity.listHeader.setVisibility(View.VISIBLE);
			}
			
			activity.setEmptyState(true);
			// Selecting a page fires TabPageChangeListener, which checks this same button again;
			// checking an already checked button reports no change, so the two listeners do not
			// loop.
			activity.listPager.setCurrentItem(0);
			
			break;
		case R.id.Following:
			if (activity.listHeader.getVisibility() == View.INVISIBLE) {
				activity.listHeader.setVisibility(View.VISIBLE);
			}
			activity.listPager.setCurrentItem(1);
			activity.setEmptyState(true);
			
			break;
		case R.id.TeeTimes:
			if (activity.listHeader.getVisibility() == View.VISIBLE) {
				activity.listHeader.setVisibility(View.INVISIBLE);
			}
			activity.setEmptyState(false);
			activity.listPager.setCurrentItem(2);
			
			break;
		}
	}
}
