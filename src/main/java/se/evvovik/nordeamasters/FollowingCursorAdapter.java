/*
 * Binds each player row of a cursor to a checklist item showing the player's name and a pressed or
 * default add icon, chosen by whether PlayerDao reports the player as a favorite. The player id is
 * stored as the row view's tag, which FollowToggleListener reads to know which player to toggle.
 */
package se.evvovik.nordeamasters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import se.talrimex.masters.database.PlayerColumn;
import se.talrimex.masters.database.PlayerDao;

final class FollowingCursorAdapter extends android.support.v4.widget.CursorAdapter {
	final EditFollowingActivity activity;
	
	public FollowingCursorAdapter(final EditFollowingActivity activity, final Context context, final Cursor c) {
		super(context, c);
		
		this.activity = activity;
	}

	@Override
	public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		return View.inflate(context, R.layout.checklist_item, null);
	}

	@Override
	public final void bindView(final View view, final Context context, final Cursor cursor) {
		//Read the player and find out if the player is a favorite
		final String name = cursor.getString(cursor.getColumnIndex(PlayerColumn.NAME.toString().toLowerCase()));
		// Columns are looked up by the lower-cased PlayerColumn constant name, so renaming a
		// constant changes the column read.
		final int playerId = cursor.getInt(cursor.getColumnIndex(PlayerColumn.PLAYER_ID.toString().toLowerCase()));
		// Favorite state is queried per bound row rather than read from this cursor.
		final boolean favorite = PlayerDao.isFavorite(this.activity, playerId);
		
		final TextView nameText = (TextView)view.findViewById(R.id.Name);
		nameText.setText(name);
		
		final ImageView checkbox = (ImageView)view.findViewById(R.id.CheckBox);
		checkbox.setImageResource(favorite ? R.drawable.ic_add_pressed : R.drawable.ic_add_default);
		
		// Boxed id read back by the item click handler on this list.
		view.setTag(Integer.valueOf(playerId));
	}

}
