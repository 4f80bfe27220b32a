package se.evvovik.nordeamasters;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import se.talrimex.masters.analytics.AnalyticsTracker;

/**
 * Grid positions are fixed: 1 opens map directions, 7 opens the Twitter feed, 5 does nothing, and
 * every other position opens ViewInfoActivity with the position as its id.
 */
final class InfoItemClickListener implements AdapterView.OnItemClickListener {
	final InfoActivity activity;
	
	InfoItemClickListener(
			final InfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int pos,
			final long id) {
		//Special treatment: map, Twitter and item 5 (no action)
		if (pos == 1) { //Map
			try {
				//Try to use the Google Maps application to show the directions to the course
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr=59.495556,17.625278"));
			    // Targets the maps app directly. If it is missing, startActivity throws and the
			    // page view below is not tracked.
			    intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
			    activity.startActivity(intent);
			    
			    //Reports
			    final MainApplication application = (MainApplication)this.activity.getApplication();
			    // The tracker can be null, in which case nothing is reported.
			    final AnalyticsTracker tracker = application.getTracker();
			    
			    //Report usage statistics
				if (tracker != null) {
					tracker.trackPageView("/info/navigation");
				}
			} catch (final ActivityNotFoundException e) {
				//Google Maps is not installed on the device
			}
		} else if (pos == 7) { //Twitter
			final Intent twitter = new Intent(activity, TwitterFeedActivity.class);
			activity.startActivity(twitter);
		} else if (pos != 5){
			final Intent intent = new Intent(activity, ViewInfoActivity.class);
			
			// The receiver reads the grid position as the item id, so reordering the grid changes
			// which item opens.
			intent.putExtra("INFO_ITEM_ID", pos);
			
			activity.startActivity(intent);
		}
	}
}
