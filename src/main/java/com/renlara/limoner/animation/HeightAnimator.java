/*
 * Animates a view's height by feeding a ValueAnimator's integers to HeightUpdateListener, which
 * writes each one into the layout params. collapse runs from the current height down to zero and
 * then hides the view; expand makes it visible and grows it from zero.
 */
package com.renlara.limoner.animation;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

public class HeightAnimator {

	public static ValueAnimator createAnimator(View view, int start, int end) {
		ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[] {start, end});
		valueAnimator.addUpdateListener(new HeightUpdateListener(view));
		return valueAnimator;
	}

	public static void collapse(View target) {
		ValueAnimator animator = createAnimator(target, target.getHeight(), 0);
		animator.addListener(new CollapseEndListener(target));
		animator.start();
	}

	public static void expand(View target) {
		target.setVisibility(View.VISIBLE);
		// Unspecified width and height specs let the view measure its full content size, free of
		// parent limits; that measured height becomes the end value.
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		target.measure(widthSpec, heightSpec);
		ValueAnimator animator = createAnimator(target, 0, target.getMeasuredHeight());
		animator.start();
	}

}
