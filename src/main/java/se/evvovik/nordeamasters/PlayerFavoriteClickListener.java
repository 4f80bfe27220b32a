/*
 * Toggles the shown player's favorite flag in PlayerDao on click, then syncs the follow checkbox
 * from the stored value.
 */
package se.evvovik.nordeamasters;

import android.view.View;

import se.talrimex.masters.database.PlayerDao;

final class PlayerFavoriteClickListener implements View.OnClickListener {

    PlayerFavoriteClickListener(ViewPlayerActivity viewplayeractivity) {
        activity = viewplayeractivity;
    }

    public final void onClick(View view) {
        if(PlayerDao.isFavorite(activity.getApplicationContext(), activity.playerId))
            PlayerDao.setFavorite(activity.getApplicationContext(), activity.playerId, false);
        else
            PlayerDao.setFavorite(activity.getApplicationContext(), activity.playerId, true);
        // Reading back after the write makes the checkbox show what PlayerDao actually holds,
        // rather than assuming the toggle took effect.
        activity.followCheckBox.setChecked(PlayerDao.isFavorite(activity.getApplicationContext(), activity.playerId));
    }

    final ViewPlayerActivity activity;

}
