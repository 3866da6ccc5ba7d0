/*
 * Writes each animated integer into the view's layout height, so the view is laid out again at
 * that height on every frame.
 */
package com.renlara.limoner.animation;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class HeightUpdateListener implements AnimatorUpdateListener {
	private final View view;

	HeightUpdateListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		// The cast assumes an ofInt animator, as createAnimator builds.
		int newValue = (Integer)animator.getAnimatedValue();
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = newValue;
		// Reassigning the same params object triggers the relayout.
		view.setLayoutParams(layoutParams);
	}
}
