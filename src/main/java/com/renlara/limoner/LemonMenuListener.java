package com.renlara.limoner;

import com.jeremyfeinstein.slidingmenu.lib.o;

/**
 * Registered as the menu's closed listener; it hides the login area.
 */
class LemonMenuListener implements o {
	final LemonActivity activity;
	
	LemonMenuListener(LemonActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a() {
		activity.menuHelper.hideLoginPattern();
	}
}
