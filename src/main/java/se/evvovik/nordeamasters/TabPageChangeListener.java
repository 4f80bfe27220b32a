/*
 * Checks the tab radio button matching the page the pager lands on, so the tab bar follows swipes.
 * Checking a button triggers TabCheckedListener, which then updates the header and empty state for
 * that tab.
 */
package se.evvovik.nordeamasters;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final LeaderboardActivity activity;
	
	TabPageChangeListener(final LeaderboardActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Scroll progress is not used; only completed page selections matter.
	 */
	@Override
	public final void onPageScrollStateChanged(final int state) {
		
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		
	}

	@Override
	public final void onPageSelected(final int position) {
		// Positions 0, 1 and 2 map to Leaderboard, Following and TeeTimes, the order
		// LeaderboardPagerAdapter builds its pages in; any other position changes nothing.
		switch (position) {
		case 0:
			final RadioButton leaderboardButton = (RadioButton)activity.findViewById(R.id.Leaderboard);
			leaderboardButton.setChecked(true);
			
			break;
		case 1:
			final RadioButton followingButton = (RadioButton)activity.findViewById(R.id.Following);
			followingButton.setChecked(true);
			
			break;
		case 2:
			final RadioButton teeTimesButton = (RadioButton)activity.findViewById(R.id.TeeTimes);
			teeTimesButton.setChecked(true);
			
			break;
		}
	}
}
