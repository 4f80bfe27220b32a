/*
 * Closes the player screen once the error dialog that PlayerInfoTask shows after a failed load is
 * dismissed.
 */
package se.evvovik.nordeamasters;

import android.content.DialogInterface;

final class PlayerInfoDismissListener implements DialogInterface.OnDismissListener
{

    PlayerInfoDismissListener(PlayerInfoTask playerinfotask)
    {
        super();
        theTask = playerinfotask;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
        theTask.activity.finish();
    }

    final PlayerInfoTask theTask;

}
