/*
 * On each broadcast it receives, reloads the course cursor through HoleDao and hands it to the
 * course pager so existing hole cells are rebound with the new scores.
 */
package se.evvovik.nordeamasters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import se.talrimex.masters.database.HoleDao;

final class ScoreReceiver extends BroadcastReceiver {
	final CoursePagerActivity activity;

	ScoreReceiver(
			final CoursePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		//Get the new course data from the database
		final Cursor cursor = HoleDao.getCourseCursor(this.activity.getApplicationContext());
		// The activity's cursor field is replaced before the swap so the activity and the adapter
		// hold the same cursor.
		this.activity.cursor = cursor;
		
		//Update the pager adapter
		this.activity.pagerAdapter.swapCursor(cursor);
	}
}
