/*
 * Fills the info grid from its adapter, passes taps to a click listener and records a page view.
 */
package se.evvovik.nordeamasters;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import se.talrimex.masters.analytics.AnalyticsTracker;

/**
 * Info tab: a grid of nine cells leading to the event's information pages.
 */
public class InfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_layout);
		GridView grid = (GridView) findViewById(R.id.InfoGrid);
		grid.setAdapter(new InfoGridAdapter(this));
		grid.setOnItemClickListener(new InfoItemClickListener(this));

		// The application may hold no tracker, so a page view is recorded only when one exists.
		AnalyticsTracker tracker = ((MainApplication) getApplication()).getTracker();
		if (tracker != null) {
			tracker.trackPageView("/info");
		}
	}
}
