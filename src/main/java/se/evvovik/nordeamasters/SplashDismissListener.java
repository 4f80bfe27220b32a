package se.evvovik.nordeamasters;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the tab host and closes the splash screen when the dialog is
 * dismissed.
 * 
 * @see SplashStartRunnable
 * 
 */
final class SplashDismissListener implements DialogInterface.OnDismissListener {

	final SplashActivity activity;

	SplashDismissListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// The tab host is started before the splash closes, so the task is never left without an
		// activity.
		activity.startActivity(new Intent(activity, TabHostActivity.class));
		activity.finish();
	}
}
