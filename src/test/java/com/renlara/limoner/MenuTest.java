/*
 * Checks the two sliding menus: the left one shows the category list and the right one the user
 * panel, and only one is visible at a time. Closing the right menu also collapses the login
 * pattern that a tap on the portrait opened.
 */
package com.renlara.limoner;

import static org.junit.Assert.*;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;

public class MenuTest extends AppTestBase {
	@Test
	public void menusOpenAndCloseAndClosingHidesTheLoginPattern() throws Exception {
		LemonActivity activity = launch();
		SlidingMenu menu = activity.getSlidingMenu();
		View categories = activity.findViewById(R.id.fragment_categories_list);
		View panel = activity.findViewById(R.id.user_info_portrait);
		View pattern = activity.findViewById(R.id.user_login_pattern);

		menu.showMenu();
		assertTrue(menu.isMenuShowing());
		assertTrue(categories.isShown());
		assertFalse(panel.isShown());
		menu.close();
		assertFalse(categories.isShown());

		menu.showSecondaryMenu();
		assertTrue(panel.isShown());
		assertFalse(categories.isShown());
		panel.performClick(); // logged out: the portrait opens the login pattern
		assertTrue(pattern.isShown());
		menu.close();
		advance(1000); // the pattern collapses
		assertFalse(menu.isMenuShowing());
		assertEquals(View.GONE, pattern.getVisibility());
	}
}
