/*
 * Sends every touch on its view to the fragment's gestureDetector and consumes it only when the
 * detector reports it handled.
 */
package com.renlara.limoner.fragment;

import android.view.MotionEvent;
import android.view.View;

class TouchForwardListener implements View.OnTouchListener {
	
	final NewsDetailFragment detailFragment;
	
	TouchForwardListener(NewsDetailFragment fragment) {
		detailFragment = fragment;
	}
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return detailFragment.gestureDetector.onTouchEvent(event);
	}
}
