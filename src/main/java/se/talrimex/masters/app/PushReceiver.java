/*
 * Broadcast receiver that reads the incoming intent's action and takes no other step.
 */
package se.talrimex.masters.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getAction();
	}
}
