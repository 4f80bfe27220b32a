/*
 * Loads the news through NewsLoadTask and receives its callbacks through NewsListener.
 * onNewsProgress builds or refreshes the list adapter, or shows an error alert, and onNewsLoaded
 * hides the progress view and forgets the task. The refresh button calls loadNews again, and a
 * finishing pause cancels a load still running.
 */
package se.evvovik.nordeamasters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import se.talrimex.masters.analytics.AnalyticsTracker;
import se.talrimex.masters.news.NewsListener;
import se.talrimex.masters.news.NewsLoadTask;
import se.talrimex.masters.news.NewsProgress;
import se.talrimex.masters.util.api.ApiUrls;
import se.talrimex.masters.util.dialog.DialogFactory;

/**
 * News tab: the list of news items, with a mark on those that have a video.
 */
public class NewsActivity extends Activity implements NewsListener {
	final MediaLinkClickListener stateListener = new MediaLinkClickListener();
	final NewsItemClickListener dataListener = new NewsItemClickListener();
	private ListView newsList;
	private View progressView;
	private NewsListAdapter adapter;
	/**
	 * Non-null only while a load runs; cleared in onNewsLoaded.
	 */
	private NewsLoadTask newsTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_layout);
		newsList = (ListView) findViewById(R.id.NewsList);
		progressView = findViewById(R.id.ProgressView);
		findViewById(R.id.ActionButton).setOnClickListener(new NewsRefreshClickListener(this));
		loadNews();

		AnalyticsTracker tracker = ((MainApplication) getApplication()).getTracker();
		if (tracker != null) {
			tracker.trackPageView("/news");
		}
	}

	/**
	 * Loads the news, cancelling a load that is still running.
	 */
	void loadNews() {
		// Asks any earlier load to stop before a new one starts, so two loads do not feed the same
		// list.
		if (newsTask != null) {
			newsTask.cancel(true);
		}
		// The progress view stays visible until onNewsLoaded hides it.
		progressView.setVisibility(View.VISIBLE);
		newsTask = new NewsLoadTask(this, this);
		newsTask.execute(ApiUrls.getNewsUrl());
	}

	@Override
	public void onNewsProgress(NewsProgress progress) {
		// Kind 0 brings a new item list and a new adapter. Kind 1 means the current items changed,
		// so the adapter is notified. Kind 2 shows the loading error alert. Any other kind is
		// ignored.
		switch (progress.getKind()) {
		case 0:
			adapter = new NewsListAdapter(this, progress.getItems());
			newsList.setAdapter(adapter);
			break;
		case 1:
			// A kind 1 callback that arrives before any kind 0 has no adapter to notify.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		case 2:
			DialogFactory.createAlertDialog(this, R.string.loading_error_dialog_title,
					R.string.loading_error_dialog_message).show();
			break;
		}
	}

	@Override
	public void onNewsLoaded() {
		progressView.setVisibility(View.GONE);
		// Clearing the task means a later finishing pause has nothing to cancel.
		newsTask = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a finishing activity cancels the load; an ordinary pause lets it complete.
		if (isFinishing() && newsTask != null) {
			newsTask.cancel(true);
			newsTask = null;
		}
	}
}
