/*
 * Re-runs the player search on each text change of the field it watches; the before and after
 * callbacks do nothing.
 */
package se.evvovik.nordeamasters;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final EditFollowingActivity activity;
	
	SearchTextWatcher(
			final EditFollowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(final Editable s) {}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {
		final SearchRunnable searchRunnable = new SearchRunnable(this, s);
		
		// Text callbacks arrive on the UI thread, where runOnUiThread runs the runnable at once,
		// so each keystroke searches synchronously.
		this.activity.runOnUiThread(searchRunnable);
	}
}
