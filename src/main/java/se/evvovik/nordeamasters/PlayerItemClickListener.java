/*
 * Opens the player screen for a tapped row of the favorites list, using the player id stored in
 * the row's tag.
 */
package se.evvovik.nordeamasters;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PlayerItemClickListener implements AdapterView.OnItemClickListener {
	final LeaderboardPagerAdapter adapter;
	
	PlayerItemClickListener(final LeaderboardPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		//Start the player activity for the favorite
		final Integer playerId = (Integer)view.getTag();
		
		// A row view with no tag is skipped rather than opening a screen.
		if (playerId != null) {
			final Intent intent = new Intent(adapter.activity, ViewPlayerActivity.class);
			
			intent.putExtra("player_id", playerId.intValue());
			
			// Same player_id extra and request code 1001 as PlayerClickListener, so both lists
			// lead to the same result handling.
			adapter.activity.startActivityForResult(intent, 1001);
		}
	}
}
