package se.talrimex.masters.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;

import se.evvovik.nordeamasters.R;

public class HistogramColumn extends View {

	private NinePatchDrawable drawable;
	private Rect bounds = new Rect();
	private float fraction = 0;
	
	public HistogramColumn(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Black is the default until setColor is called; the drawable must be a nine-patch or the
		// cast throws.
		drawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.histogram_black);
	}

	/**
	 * Set the fraction of which the color will show on the histogram column.
	 * 
	 * @param fraction a fraction between 0 and 1
	 */
	public final void setFraction(float fraction) {
		// Values are clamped into [0, 1], e.g. 1.5 becomes 1 and -0.2 becomes 0.
		this.fraction = fraction;
		
		if (this.fraction > 1.0f) {
			this.fraction = 1.0f;
		}
		else if (this.fraction < 0.0f) {
			this.fraction = 0.0f;
		}
			
		invalidate();
	}
	
	/**
	 * Sets the color of the histogram column
	 * 
	 * @param color the color
	 */
	public final void setColor(HistogramColor color) {
		drawable = (NinePatchDrawable) getContext().getResources().getDrawable(color.getDrawableRes());			
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Rect rect = canvas.getClipBounds();
		int width  = rect.width();
		
		bounds.set(rect);
		
		if (fraction > 0.0f) {
			// A nonzero fraction fills at least 10px, so tiny values stay visible. For example,
			// 0.01 of 300px gives 3px, which is drawn as 10px.
			bounds.right = Math.max(10, (int)(rect.width() * fraction)); // At least 10px wide
		}
		else { // invisible
			// Zero width draws nothing.
			bounds.right = 0; 
		}
		
		drawable.setBounds(bounds);
		drawable.draw(canvas);
	}
}
