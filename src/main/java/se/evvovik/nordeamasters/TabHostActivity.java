/*
 * Builds the main tab bar, with one tab per TabType constant in declaration order. Each tab
 * launches its own activity and shows an indicator with the constant's title and icon. Creation
 * starts an analytics session, and only a pause that finishes the activity ends it. Every resume
 * asks the application to refresh tournament data, and the options menu leads to the settings
 * screen.
 */
package se.evvovik.nordeamasters;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import se.talrimex.masters.analytics.AnalyticsTracker;

/**
 * Activity that hosts the tab navigation for this application. The tab
 * indicators are inflated from a custom layout.
 */
public class TabHostActivity extends TabActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost_layout);
		TabHost host = getTabHost();

		// Adding a TabType constant without a case below makes onCreate throw through the default
		// branch.
		for (TabType tabType : TabType.values()) {
			TabHost.TabSpec spec = null;
			if (host != null && tabType != null) {
				Context context = host.getContext();
				spec = host.newTabSpec(tabType.toString());
				switch (tabType) {
				case TAB_COURSE_INFO:
					spec.setContent(new Intent().setClass(context,
							CoursePagerActivity.class));
					break;

				case TAB_NEWS:
					spec.setContent(new Intent().setClass(context,
							NewsActivity.class));
					break;

				case TAB_LEADERBOARD:
					spec.setContent(new Intent().setClass(context,
							LeaderboardActivity.class));
					break;

				case TAB_INFO:
					spec.setContent(new Intent().setClass(context,
							InfoActivity.class));
					break;

				case TAB_FACEBOOK:
					Intent intent = new Intent();
					intent.setClass(context, WebActivity.class);
					// These extra keys are the ones WebActivity reads: it loads the URL, and it
					// hides its header when the flag is true.
					intent.putExtra("INTENT_EXTRA_URL",
							"http://facebook.com/golfevent");
					intent.putExtra("INTENT_HIDE_HEADER", true);
					spec.setContent(intent);
					break;
				default:
					throw new IllegalArgumentException(
							"Unknown tag: " + tabType.toString());
				}
				View indicatorView = View.inflate(context,
						R.layout.tab_indicator_layout, null);
				TextView tabLabel = (TextView) indicatorView
						.findViewById(R.id.TabLabel);
				tabLabel.setText(tabType.titleRes);
				tabLabel.setCompoundDrawablesWithIntrinsicBounds(0,
						tabType.iconRes, 0, 0);
				indicatorView.setTag(tabType);
				spec.setIndicator(indicatorView);
			}
			host.addTab(spec);
		}
		// Selects the first tab, which is the first TabType constant.
		host.setCurrentTab(0);
		AnalyticsTracker tracker = ((MainApplication) getApplication()).getTracker();
        if (tracker != null) {
        	tracker.startSession();
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.settings_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_settings:
			startActivity(new Intent(getApplicationContext(),
					SettingsActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
    protected void onPause() {
        super.onPause();
        // Only a pause that ends the activity closes the session, matching the single start in
        // onCreate. Pausing to switch away keeps the session open.
        if (isFinishing()) {
            AnalyticsTracker tracker = ((MainApplication) getApplication()).getTracker();
            if (tracker != null) {
            	tracker.endSession();
            }
        }
    }
    
    @Override
    protected void onResume() {
        // This runs on first display too, since onResume follows onCreate, as well as on every
        // return to this screen.
        super.onResume();
        ((MainApplication) getApplication()).refreshTournament();
    }
	
}
