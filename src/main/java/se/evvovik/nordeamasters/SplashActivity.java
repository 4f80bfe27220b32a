package se.evvovik.nordeamasters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import se.talrimex.masters.util.dialog.DialogFactory;

/**
 * Launcher screen. Opens the tab host after a short delay, or after the user has dismissed the
 * warning shown when the device has no network connection.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// No active network counts as offline; the tab host then opens only after the warning is
		// dismissed.
		if (network == null || !network.isConnected()) {
			AlertDialog dialog = DialogFactory.createAlertDialog(this, R.string.loading_error_dialog_title, R.string.loading_error_dialog_message);
			dialog.setOnDismissListener(new SplashDismissListener(this));
			dialog.show();
		} else {
			// 1500 ms keeps the splash up for one and a half seconds when the device is online.
			new Handler().postDelayed(new SplashStartRunnable(this), 1500);
		}
	}
}
