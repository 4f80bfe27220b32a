/*
 * Gallery that squashes each child vertically according to how much of it is on screen, and caps
 * fling speed. With static transformations enabled, getChildStaticTransformation scales a child's
 * height about its centre, from 0.6 when it is not visible to 1.0 when it is fully visible.
 * onFling clamps the horizontal velocity to ±1500 before the standard handling.
 */
package se.talrimex.masters.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class TelenorGallery extends Gallery {

	final Rect visibleBounds = new Rect();
	
	public TelenorGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, the framework does not call getChildStaticTransformation.
		setStaticTransformationsEnabled(true);

	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		final int width = child.getWidth();
		final int height = child.getHeight();
		
		int centerX = width / 2;
		int centerY = height / 2;
		
		child.getGlobalVisibleRect(visibleBounds);
		
		float visibleWidth = visibleBounds.width();
		float viewWidth = child.getWidth(); 
		
		float scale = (visibleWidth / viewWidth);
		
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		
		Matrix matrix = t.getMatrix();
		// The child is moved so its centre is at the origin, scaled there, then moved back, so it
		// shrinks about its centre rather than its top-left corner.
		matrix.postTranslate(-centerX, -centerY);
		// Width is untouched. Example: a child half on screen gives scale 0.5, so its height
		// becomes 0.6 + 0.2 = 0.8.
		matrix.postScale(1, 0.60f + (0.40f * scale));
		matrix.postTranslate(centerX, centerY);
		
		return true;
	}
	
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (velocityX < 0) {
			velocityX = Math.max(-1500, velocityX);
		}
		else {
			velocityX = Math.min(1500, velocityX);
		}
		
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
