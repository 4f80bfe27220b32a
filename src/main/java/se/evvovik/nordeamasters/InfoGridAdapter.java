/*
 * Supplies a fixed grid of nine info boxes, each taking its icon and title from the same index of
 * two resource arrays. The last box gets a black selector background and all others blue.
 */
package se.evvovik.nordeamasters;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class InfoGridAdapter extends BaseAdapter {
	final InfoActivity activity;
	
	InfoGridAdapter(
			final InfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// Fixed count; info_item_images and info_item_titles need at least nine entries because
		// getView indexes them by position.
		return 9;
	}

	@Override
	public final Object getItem(final int pos) {
		// No item objects or ids are provided, so click handling works from the position alone.
		return null;
	}

	@Override
	public final long getItemId(final int pos) {
		return 0;
	}

	@Override
	public final View getView(final int pos, View view, final ViewGroup parent) {
		if (view == null) {
			// A recycled cell is reused when given; only a missing one is inflated.
			view = View.inflate(parent.getContext(), R.layout.info_grid_cell, null);
		}
		
		final Resources resources = parent.getContext().getResources();
		
		// Both arrays are obtained on every call and recycled before returning.
		final TypedArray imageIds = resources.obtainTypedArray(R.array.info_item_images);
		final TypedArray strings = resources.obtainTypedArray(R.array.info_item_titles);
		
		final View container = view.findViewById(R.id.Container);
		
		// Position 8 is the ninth and final box.
		if (pos == 8) {
			//The last box is rendered using black
			container.setBackgroundResource(R.drawable.btn_black_selector);
		} else {
			//All the other boxes are rendered using blue
			container.setBackgroundResource(R.drawable.btn_blue_selector);
		}
		
		final ImageView icon = (ImageView)view.findViewById(R.id.ItemIcon);
		icon.setImageDrawable(imageIds.getDrawable(pos));
		
		final TextView title = (TextView)view.findViewById(R.id.ItemTitle);
		title.setText(strings.getText(pos));
		
		imageIds.recycle();
		strings.recycle();
		
		return view;
	}
}
