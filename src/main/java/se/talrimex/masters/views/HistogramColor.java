package se.talrimex.masters.views;

import se.evvovik.nordeamasters.R;

/**
 * Enumeration of colors that is used in the histogram column.
 */
public enum HistogramColor {
	RED(R.drawable.histogram_red),
	BLUE(R.drawable.histogram_blue),
	YELLOW(R.drawable.histogram_yellow),
	GRAY(R.drawable.histogram_gray),
	BLACK(R.drawable.histogram_black);
	
	/**
	 * Each value holds a nine-patch drawable resource, because HistogramColumn casts it to
	 * NinePatchDrawable.
	 */
	private int drawableRes;
	
	HistogramColor(int drawableRes) {
		this.drawableRes = drawableRes;
	}
	
	public final int getDrawableRes() {
		return drawableRes;
	}
}
