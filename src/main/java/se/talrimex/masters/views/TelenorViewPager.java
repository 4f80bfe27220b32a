/*
 * ViewPager that scales each page uniformly by the fraction of it visible on screen: a fully
 * visible page keeps its full size, and one that is off screen drops to 70%. Scaling is about the
 * page's centre, and static transformations are enabled so the hook is called.
 */
package se.talrimex.masters.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

public class TelenorViewPager extends ViewPager {

	final Rect visibleBounds = new Rect();
	
	public TelenorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		matrix.postTranslate(-centerX, -centerY);
		// Example: a page three quarters on screen gives scale 0.75, so both axes become 0.7 +
		// 0.225 = 0.925.
		matrix.postScale(0.70f + (0.30f * scale), 0.70f + (0.30f * scale));
		matrix.postTranslate(centerX, centerY);
		
		return true;
	}
}
