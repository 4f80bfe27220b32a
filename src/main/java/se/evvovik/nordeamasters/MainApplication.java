package se.evvovik.nordeamasters;

import android.app.Application;
import android.content.Context;

import com.parse.Parse;
import com.parse.ParsePush;

import se.talrimex.masters.analytics.AnalyticsTracker;
import se.talrimex.masters.util.api.ApiUrls;

/**
 * The application: holds the analytics tracker, runs the tournament status refresh and joins the
 * app to push.
 */
public class MainApplication extends Application {
	private AnalyticsTracker tracker;
	private TournamentStatusTask tournamentTask;

	static MainApplication from(Context context) {
		return (MainApplication) context.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any screen builds a request, so all of them use the stored backend address.
		SettingsActivity.applyBackendUrl(this);
		tracker = new AnalyticsTracker(this);
		Parse.initialize(this, getString(R.string.parse_application_id), getString(R.string.parse_client_key));
		// The empty channel is the broadcast channel.
		ParsePush.subscribeInBackground("", new PushSubscribeCallback(this));
	}

	public AnalyticsTracker getTracker() {
		return tracker;
	}

	/**
	 * Loads the tournament status and hole statistics, unless a load is still running.
	 */
	void refreshTournament() {
		// tournamentTask stays set until clearTournamentTask is called, so any call before that
		// starts nothing.
		if (tournamentTask == null) {
			tournamentTask = new TournamentStatusTask(this, this);
			tournamentTask.execute(new String[] { ApiUrls.getTournamentStatsUrl() });
		}
	}

	void clearTournamentTask() {
		tournamentTask = null;
	}
}
