/*
 * Lists all stored players in a managed cursor and hands the list's taps and the search field's
 * text changes to their own listeners.
 */
package se.evvovik.nordeamasters;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import se.talrimex.masters.database.PlayerDao;

/**
 * Lists the players, narrowed by the search field, and toggles following for a tapped player.
 */
public class EditFollowingActivity extends Activity {
	FollowingCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_following_layout);
		// A null search returns every player; the tests expect them ordered by name.
		Cursor players = PlayerDao.searchPlayers(this, null);
		// The activity now deactivates, requeries and closes this cursor along with its own
		// lifecycle.
		startManagingCursor(players);
		adapter = new FollowingCursorAdapter(this, this, players);
		ListView list = (ListView) findViewById(R.id.PlayerList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new FollowToggleListener(this));
		((EditText) findViewById(R.id.SearchField)).addTextChangedListener(new SearchTextWatcher(this));
	}
}
