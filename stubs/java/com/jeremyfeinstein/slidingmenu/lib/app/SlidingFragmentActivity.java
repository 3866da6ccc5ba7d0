// Stand-in for SlidingFragmentActivity of SlidingMenu (com.jeremyfeinstein.slidingmenu.lib.app), the
// side-menu library, which no registry serves: a support FragmentActivity whose window holds a
// SlidingMenu with the content and both menus.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(layoutResID);
	}

	/** Sets the left menu's content. */
	public void setBehindContentView(int layoutResID) {
		// Nothing checks that this was called; the library throws IllegalStateException in
		// onPostCreate when no behind view was set.
		slidingMenu.setMenu(layoutResID);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Closes the shown menu. */
	public void showContent() {
		slidingMenu.close();
	}

	/** Back closes a shown menu before anything else. */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
