/*
 * Opens the tab host, then finishes the splash screen so that back does not return to it.
 */
package se.evvovik.nordeamasters;

import android.content.Intent;

final class SplashStartRunnable implements Runnable {

	final SplashActivity activity;

	SplashStartRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startActivity(new Intent(activity, TabHostActivity.class));
		activity.finish();
	}
}
