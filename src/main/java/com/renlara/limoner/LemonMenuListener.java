/*
 * Hides the user panel's login area whenever the sliding menu finishes closing.
 */
package com.renlara.limoner;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;

class LemonMenuListener implements OnClosedListener {
	final LemonActivity activity;
	
	LemonMenuListener(LemonActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClosed() {
		activity.userInfoPanel.hideLoginPattern();
	}
}
