package se.evvovik.nordeamasters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for share broadcasts that currently takes no action.
 */
final class FacebookShareReceiver extends BroadcastReceiver {

    FacebookShareReceiver(ViewNewsActivity activity) {
        super();
        this.activity = activity;
    }

    // Only checks the action; nothing is done with a share broadcast
    public final void onReceive(Context context, Intent intent) {
        // A broadcast with no action throws a NullPointerException here.
        if(!intent.getAction().equals("NORDEAMASTERS_INTENT_FACEBOOK_SHARE")) {
        }
    }

    final ViewNewsActivity activity;
}
