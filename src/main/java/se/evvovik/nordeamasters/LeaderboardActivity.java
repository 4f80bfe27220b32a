/*
 * Opens three cursors on the shared database: all players by position, the followed players and
 * the tee times by time. It binds them to adapters shown on the list pager. On create it shows the
 * stored status and starts LeaderboardRefreshTask behind a progress dialog. While resumed,
 * LeaderboardReceiver listens for status updates. A finishing pause cancels a running refresh.
 */
package se.evvovik.nordeamasters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import se.talrimex.masters.analytics.AnalyticsTracker;
import se.talrimex.masters.database.DatabaseHelper;
import se.talrimex.masters.database.PlayerColumn;
import se.talrimex.masters.database.TableName;
import se.talrimex.masters.database.TeeTimeColumn;
import se.talrimex.masters.leaderboard.LeaderboardCursorAdapter;
import se.talrimex.masters.leaderboard.LeaderboardTeeCursorAdapter;
import se.talrimex.masters.util.dialog.DialogFactory;

/**
 * Leaderboard tab: all players, the followed players and the tee times on three pager pages,
 * switched by swiping or by the radio buttons above them.
 */
public class LeaderboardActivity extends Activity {
	/**
	 * All three cursors stay open for the activity's life and are managed by it, so requery and
	 * close follow the lifecycle.
	 */
	Cursor playersCursor;
	Cursor favouritesCursor;
	Cursor teeTimesCursor;
	LeaderboardCursorAdapter allPlayersAdapter;
	LeaderboardCursorAdapter favouritesAdapter;
	LeaderboardTeeCursorAdapter teeTimeAdapter;
	ViewPager listPager;
	View listHeader;
	TextView lastUpdateText;
	AlertDialog loadingDialog;
	private TextView statusText;
	private View emptyState;
	/**
	 * Set while a refresh runs and cleared by clearRefreshTask, so onPause cancels only a load
	 * that is still in progress.
	 */
	private LeaderboardRefreshTask refreshTask;
	private final LeaderboardReceiver statusReceiver = new LeaderboardReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaderboard_layout);

		SQLiteDatabase db = DatabaseHelper.getInstance(this).getReadableDatabase();
		// Table and column names are the enum constants' names in lower case.
		String players = TableName.PLAYER_TABLE.toString().toLowerCase();
		String position = PlayerColumn.POSITION.toString().toLowerCase();
		// All players, ordered by their leaderboard position column.
		playersCursor = db.query(players, null, null, null, null, null, position);
		// Only rows whose favourite flag equals "1", in the same position order as the full list.
		favouritesCursor = db.query(players, null, PlayerColumn.IS_FAVOURITE.toString().toLowerCase() + " = ?",
				new String[] { "1" }, null, null, position);
		teeTimesCursor = db.query(TableName.TEE_TIMES_TABLE.toString().toLowerCase(), null, null, null, null, null,
				TeeTimeColumn.TEE_TIME.toString().toLowerCase());
		// Managing all three lets the activity requery them when it restarts and close them when
		// it is destroyed.
		startManagingCursor(playersCursor);
		startManagingCursor(favouritesCursor);
		startManagingCursor(teeTimesCursor);
		allPlayersAdapter = new LeaderboardCursorAdapter(this, playersCursor);
		favouritesAdapter = new LeaderboardCursorAdapter(this, favouritesCursor);
		teeTimeAdapter = new LeaderboardTeeCursorAdapter(this, teeTimesCursor);

		listHeader = findViewById(R.id.ListHeader);
		lastUpdateText = (TextView) findViewById(R.id.LastUpdate);
		statusText = (TextView) findViewById(R.id.Status);
		emptyState = findViewById(R.id.EmptyState);
		listPager = (ViewPager) findViewById(R.id.ListPager);
		listPager.setAdapter(new LeaderboardPagerAdapter(this));
		listPager.setOnPageChangeListener(new TabPageChangeListener(this));
		((RadioGroup) findViewById(R.id.ListTabs)).setOnCheckedChangeListener(new TabCheckedListener(this));
		findViewById(R.id.ActionButton).setOnClickListener(new RefreshClickListener(this));

		// The stored status is shown right away, before the refresh starts, so the header is never
		// blank while loading runs.
		updateStatus();
		loadResults();

		AnalyticsTracker tracker = ((MainApplication) getApplication()).getTracker();
		if (tracker != null) {
			tracker.trackPageView("/leaderboard");
		}
	}

	/**
	 * Shows a progress dialog and loads the players and tee times.
	 */
	void loadResults() {
		// The dialog is kept in a field so that it can be dismissed once the load has finished.
		loadingDialog = DialogFactory.createProgressDialog(this, R.string.leaderboard_progress_dialog_title,
				R.string.loading_results_message);
		loadingDialog.show();
		// The task is kept so that onPause can cancel it.
		refreshTask = new LeaderboardRefreshTask(this);
		refreshTask.execute();
	}

	void clearRefreshTask() {
		// Once this is null, a later onPause has nothing to cancel.
		refreshTask = null;
	}

	/**
	 * Shows the tournament status last stored by TournamentStatusTask.
	 */
	void updateStatus() {
		// With no status stored yet, the text is set to the empty string.
		statusText.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("TOURNAMENT_STATUS", ""));
	}

	/**
	 * Shows the empty-state text in place of the lists when asked to and no player is stored.
	 */
	void setEmptyState(boolean show) {
		// For example, show is true and no player is stored: the empty text becomes VISIBLE and
		// the pager INVISIBLE. If show is false, the lists show whatever the player count.
		boolean empty = show && playersCursor.getCount() == 0;
		emptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
		// INVISIBLE keeps the pager's place in the layout, so the header and tabs do not shift.
		listPager.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Players and the edit screen are started with 1001; either may have changed a favourite.
		if (requestCode == 1001) {
			// Requerying runs the favourites query again, so a player followed or unfollowed on
			// the other screen appears or disappears here.
			favouritesCursor.requery();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered only while resumed.
		registerReceiver(statusReceiver, new IntentFilter("se.talrimex.masters.TOURNAMENT_STATUS_UPDATED"));
		// Status broadcasts sent while paused were missed, so the stored text is read again on
		// every resume.
		updateStatus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(statusReceiver);
		// A plain pause, such as another screen covering this one, lets the refresh finish; only a
		// finishing activity cancels it.
		if (isFinishing() && refreshTask != null) {
			refreshTask.cancel(true);
			refreshTask = null;
		}
	}
}
