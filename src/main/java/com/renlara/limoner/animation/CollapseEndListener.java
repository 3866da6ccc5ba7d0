/*
 * Hides the view with GONE when the animation ends, so a collapse to height zero also leaves the
 * layout.
 */
package com.renlara.limoner.animation;

import android.view.View;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CollapseEndListener extends AnimatorListenerAdapter {
	private final View view;

	CollapseEndListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		view.setVisibility(View.GONE);
	}
}
