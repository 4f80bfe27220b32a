/*
 * Click listener attached to the whole following footer; onClick is empty, so a click on the
 * footer outside its inner following view starts nothing.
 */
package se.evvovik.nordeamasters;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
	final LeaderboardPagerAdapter adapter;
	
	FooterClickListener(final LeaderboardPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v) {
	}
	
}
