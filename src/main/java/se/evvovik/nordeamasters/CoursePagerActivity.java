/*
 * Shows one pager cell per hole, built from the course cursor that HoleDao returns. ScoreReceiver
 * listens for the tournament status broadcast only between onResume and onPause, so a status
 * update that arrives while the screen is paused does not rebind the cells. The action button gets
 * its own refresh listener.
 */
package se.evvovik.nordeamasters;

import android.app.Activity;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;

import se.talrimex.masters.analytics.AnalyticsTracker;
import se.talrimex.masters.database.HoleDao;
import se.talrimex.masters.views.TelenorViewPager;

/**
 * Course tab: one pager cell per hole with its statistics, rebound whenever the tournament status
 * is updated.
 */
public class CoursePagerActivity extends Activity {
	Cursor cursor;
	TelenorViewPager viewPager;
	HoleCellAdapter pagerAdapter;
	/**
	 * One receiver instance is kept so that the object registered in onResume is the same one
	 * unregistered in onPause.
	 */
	private final ScoreReceiver scoreReceiver = new ScoreReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coursepager_layout);
		cursor = HoleDao.getCourseCursor(this);
		viewPager = (TelenorViewPager) findViewById(R.id.CoursePager);
		pagerAdapter = new HoleCellAdapter(this, this, cursor);
		viewPager.setAdapter(pagerAdapter);
		findViewById(R.id.ActionButton).setOnClickListener(new CoursePagerRefreshListener(this));

		AnalyticsTracker tracker = ((MainApplication) getApplication()).getTracker();
		if (tracker != null) {
			tracker.trackPageView("/course");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause; the action string must match the one the status
		// refresh broadcasts.
		registerReceiver(scoreReceiver, new IntentFilter("se.talrimex.masters.TOURNAMENT_STATUS_UPDATED"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(scoreReceiver);
	}
}
