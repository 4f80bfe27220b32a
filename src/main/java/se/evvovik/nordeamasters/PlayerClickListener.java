/*
 * Opens the player screen for a tapped row of the all-players leaderboard list, passing the player
 * id read from the row view's tag.
 */
package se.evvovik.nordeamasters;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PlayerClickListener implements AdapterView.OnItemClickListener {
	final LeaderboardPagerAdapter adapter;
	
	PlayerClickListener(final LeaderboardPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		//Start the player activity
		final Integer playerId = (Integer)view.getTag();
		
		// Rows whose tag is null are ignored, so no screen opens for them.
		if (playerId != null) {
			final Intent playerIntent = new Intent(adapter.activity, ViewPlayerActivity.class);
			playerIntent.putExtra("player_id", playerId.intValue());
			// Started for a result with request code 1001, the same code used by the favorites
			// list and the following footer.
			adapter.activity.startActivityForResult(playerIntent, 1001);
		}
	}
}
