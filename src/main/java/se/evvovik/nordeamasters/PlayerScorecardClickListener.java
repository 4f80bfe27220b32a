/*
 * Opens ScorecardActivity for the shown player on click, passing on the player_id extra this
 * activity was started with, under the key playerId.
 */
package se.evvovik.nordeamasters;

import android.content.Intent;
import android.view.View;

final class PlayerScorecardClickListener implements View.OnClickListener {

    PlayerScorecardClickListener(ViewPlayerActivity viewplayeractivity) {
        activity = viewplayeractivity;
    }

    public final void onClick(View view) {
        String name = activity.playerName.getText().toString();
        int playerId = activity.getIntent().getIntExtra("player_id", -1);
        // Nothing happens unless an id was passed (-1 is the default when the extra is absent) and
        // the name view is non-empty, which PlayerInfoTask fills on success.
        if(playerId != -1 && name != null && name.length() > 0) {
            Intent intent = new Intent(activity, ScorecardActivity.class);
            intent.putExtra("playerId", playerId);
            activity.startActivity(intent);
        }
    }

    final ViewPlayerActivity activity;

}
