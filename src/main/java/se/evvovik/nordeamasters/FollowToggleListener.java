package se.evvovik.nordeamasters;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import se.talrimex.masters.database.PlayerDao;

final class FollowToggleListener implements AdapterView.OnItemClickListener {
	final EditFollowingActivity activity;
	
	FollowToggleListener(
			final EditFollowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int pos,
			final long id) {
		// The tag is the player id set in FollowingCursorAdapter's bind step.
		final Integer playerId = (Integer)view.getTag();

		//Is the player a favorite?
		final boolean wasFavorite = PlayerDao.isFavorite(activity, playerId.intValue());

		//Toggle the state of the player (is a favorite / not a favorite)
		PlayerDao.setFavorite(activity, playerId.intValue(), !wasFavorite);

		//Update the graphics
		final ImageView checkbox = (ImageView)view.findViewById(R.id.CheckBox);
		// The icon reflects the new state: it was a favorite, so it now shows the default icon.
		checkbox.setImageResource(wasFavorite ? R.drawable.ic_add_default
				: R.drawable.ic_add_pressed);
			
		//Requery
		activity.adapter.getCursor().requery();
	}
}
