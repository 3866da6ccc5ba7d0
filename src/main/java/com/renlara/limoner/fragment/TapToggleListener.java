/*
 * On a tap not followed by a second one, hides the font-size panel if it is shown and flips the
 * toolbar and action bar together, using the toolbar's visibility to choose the direction. The tap
 * is always consumed.
 */
package com.renlara.limoner.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class TapToggleListener extends GestureDetector.SimpleOnGestureListener {
	
	final NewsDetailFragment detailFragment;
	
	TapToggleListener(NewsDetailFragment fragment) {
		detailFragment = fragment;
	}
	
	@Override
	public boolean onSingleTapConfirmed(final MotionEvent event) {
		if (detailFragment.fontSizePanel.getVisibility() == View.VISIBLE) {
			detailFragment.fontSizePanel.setVisibility(View.GONE);
		}
		
		if (detailFragment.toolbar.getVisibility() == View.VISIBLE) {
			detailFragment.toolbar.setVisibility(View.GONE);
			detailFragment.actionBar.setVisibility(View.GONE);
		} else {
			detailFragment.toolbar.setVisibility(View.VISIBLE);
			detailFragment.actionBar.setVisibility(View.VISIBLE);
		}
		return true;
	}
	
}
