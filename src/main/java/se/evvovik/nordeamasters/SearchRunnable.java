/*
 * Runs one player search for the given text, lets the activity manage the resulting cursor and
 * swaps it into the following list's adapter.
 */
package se.evvovik.nordeamasters;

import android.database.Cursor;

import se.talrimex.masters.database.PlayerDao;

final class SearchRunnable implements Runnable {
	final SearchTextWatcher listener;
	final CharSequence text;
	
	SearchRunnable(final SearchTextWatcher listener, final CharSequence text) {
		this.listener = listener;
		this.text = text;
	}

	@Override
	public final void run() {
		final Cursor players = PlayerDao.searchPlayers(this.listener.activity, this.text.toString());
		
		// Managed by the activity so the cursor follows the activity's lifecycle.
		this.listener.activity.startManagingCursor(players);
		
		// The support CursorAdapter's swapCursor returns the old cursor rather than closing it.
		this.listener.activity.adapter.swapCursor(players);
	}
}
