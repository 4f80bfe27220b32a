/*
 * Binds each leaderboard cursor row to a list cell. newView inflates the cell layout. bindView
 * reads the player id, position text, score to par, holes played and name, fills the cell's four
 * text views and tags the view with the player id. The cursor must expose these columns under the
 * lower-cased enum constant names.
 */
package se.talrimex.masters.leaderboard;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.evvovik.nordeamasters.R;
import se.talrimex.masters.database.PlayerColumn;

public final class LeaderboardCursorAdapter extends CursorAdapter {
	public LeaderboardCursorAdapter(Context aContext, Cursor aCursor) {
		super(aContext, aCursor);
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The layout is inflated with no parent, so no layout params from the list are applied at
		// inflation.
		return View.inflate(context, R.layout.leaderboard_list_cell, null);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		TextView position = (TextView) view.findViewById(R.id.Position);
		TextView par = (TextView) view.findViewById(R.id.Par);
		TextView numberHoles = (TextView) view.findViewById(R.id.NumberHoles);
		TextView name = (TextView) view.findViewById(R.id.Name);

		// Each column is looked up by the enum constant's name in lower case, so a renamed
		// constant changes the column being read.
		int playerId = cursor.getInt(cursor.getColumnIndex(PlayerColumn.PLAYER_ID.toString().toLowerCase()));
		String positionVal = cursor.getString(cursor.getColumnIndex(PlayerColumn.HUMAN_READABLE_POSITION.toString().toLowerCase()));
		int parVal = cursor.getInt(cursor.getColumnIndex(PlayerColumn.TO_PAR.toString().toLowerCase()));
		int holesPlayedVal = cursor.getInt(cursor.getColumnIndex(PlayerColumn.HOLES_PLAYED.toString().toLowerCase()));
		String nameVal = cursor.getString(cursor.getColumnIndex(PlayerColumn.NAME.toString().toLowerCase()));
		
		position.setText(positionVal);
		// Even par shows "E". A positive value gets a "+", e.g. 3 shows "+3", while -2 already
		// carries its own minus sign.
		if (parVal == 0) {
			par.setText("E");
		}
		else {
			par.setText((parVal > 0 ? "+" : "") + parVal);
		}
		// Only scores under par are red; even and over par stay black.
		par.setTextColor(parVal < 0 ? Color.RED : Color.BLACK);
		
		numberHoles.setText(String.valueOf(holesPlayedVal));
		name.setText(nameVal);
		// The player id is boxed into the view's tag so code holding the view can read back which
		// player it shows.
		view.setTag(Integer.valueOf(playerId));
	}
}
