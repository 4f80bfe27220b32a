/*
 * Binds tee-time cursor rows to list cells. newView inflates the tee-cell layout, and bindView
 * copies the tee time, starting tee and player names into three text views. Columns are read by
 * the lower-cased names of the enum constants. The names column is parsed as HTML before it is
 * shown.
 */
package se.talrimex.masters.leaderboard;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.evvovik.nordeamasters.R;
import se.talrimex.masters.database.TeeTimeColumn;

public final class LeaderboardTeeCursorAdapter extends CursorAdapter {
	public LeaderboardTeeCursorAdapter(Context aContext, Cursor aCursor) {
		super(aContext, aCursor);
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		return View.inflate(context, R.layout.leaderboard_tee_cell, null);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		String teeTimeVal = cursor.getString(cursor.getColumnIndex(TeeTimeColumn.TEE_TIME.toString().toLowerCase()));
		String playerNamesVal = cursor.getString(cursor.getColumnIndex(TeeTimeColumn.NAMES.toString().toLowerCase()));
		String startingTeeVal = cursor.getString(cursor.getColumnIndex(TeeTimeColumn.STARTING_TEE.toString().toLowerCase()));

		TextView teeTime = (TextView) view.findViewById(R.id.TeeTime);
		TextView startingTee = (TextView) view.findViewById(R.id.StartingTee);
		TextView playerNames = (TextView) view.findViewById(R.id.PlayerNames);
		
		teeTime.setText(teeTimeVal);
		startingTee.setText(startingTeeVal);
		// The names text goes through Html.fromHtml, so markup in the column is rendered instead
		// of showing as literal tags.
		playerNames.setText(Html.fromHtml(playerNamesVal));
	}
}
