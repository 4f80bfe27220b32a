/*
 * Opens the video screen for a hole when a flyover button is clicked, taking the hole number from
 * the clicked view's tag.
 */
package se.evvovik.nordeamasters;

import android.content.Intent;
import android.view.View;

final class FlyOverClickListener implements View.OnClickListener {
	final HoleCellAdapter adapter;

	FlyOverClickListener(final HoleCellAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View view) {
		final Integer holeNbr = (Integer)view.getTag();
		
		final Intent videoIntent = new Intent(adapter.activity, VideoActivity.class);
		// The Integer tag comes from HoleCellAdapter.bindCell and is passed on under the HOLE_NBR
		// key.
		videoIntent.putExtra("HOLE_NBR", holeNbr.intValue());
		
		adapter.activity.startActivity(videoIntent);
	}
}
