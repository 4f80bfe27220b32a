/*
 * Closes the ScorecardActivity whenever the dialog this listener is attached to is dismissed, by
 * any means.
 */
package se.evvovik.nordeamasters;

import android.content.DialogInterface;

final class ScorecardDismissListener implements DialogInterface.OnDismissListener {

    final ScorecardActivity activity;
    
    ScorecardDismissListener(ScorecardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
