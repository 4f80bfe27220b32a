package se.evvovik.nordeamasters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import se.talrimex.masters.util.api.ApiUrls;

/**
 * Activity which handles and displays the twitter feed.
 */
public class TwitterFeedActivity extends Activity {

	ListView feedList;
	Context context;
	private View errorView;
	private TwitterFetchTask feedTask;

	/**
	 * Starts loading the twitter feed, cancelling any load already in progress.
	 */
	protected final void loadFeed() {
		// Cancelling the old task first keeps two loads from running at once, since both would
		// report into this activity.
		if (feedTask != null) {
			feedTask.cancel(true);
			feedTask = null;
		}
		feedTask = new TwitterFetchTask(this);
		feedTask.execute(new String[] { ApiUrls.getTwitterFeedUrl() });
	}

	/**
	 * Sets the activity's error state for when the twitter feed fails to load.
	 */
	public final void setErrorState(boolean error) {
		// Only the error text is set when showing the error; hiding it just restores the list.
		errorView.setVisibility(error ? View.VISIBLE : View.GONE);
		TextView errorText = (TextView) errorView.findViewById(R.id.ErrorText);
		if (error) {
			errorText.setText(getString(R.string.no_twitter_feed));
			feedList.setVisibility(View.GONE);
		} else {
			feedList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitterfeed_layout);
		// Kept as a field for code that needs a Context reference to this activity.
		context = this; 
		feedList = (ListView) findViewById(R.id.TwitterList);
		errorView = findViewById(R.id.ErrorStateView);
		Button refreshButton = (Button) findViewById(R.id.ActionButton);
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setOnClickListener(new TwitterRefreshListener(this));
		// Loading starts at once; the refresh button calls the same path, replacing any load in
		// flight.
		loadFeed();
	}
}
