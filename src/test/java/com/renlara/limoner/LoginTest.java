package com.renlara.limoner;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.renlara.limoner.entity.News;
import com.renlara.limoner.request.NewsIdsPayload;
import com.renlara.limoner.weibo.TokenStore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.SdkOutcome;

public class LoginTest extends AppTestBase {
	@After
	public void anyAccount() {
		SdkOutcome.account = null;
	}

	/**
	 * Launches the app, opens the right-hand menu and taps the portrait, which reveals the login
	 * pattern while logged out.
	 */
	private LemonActivity openLoginPattern() throws Exception {
		LemonActivity activity = launch();
		waitForCategories(activity); // before the menu is opened
		activity.getSlidingMenu().showSecondaryMenu();
		activity.findViewById(R.id.user_info_portrait).performClick();
		return activity;
	}

	@Test
	public void sinaLoginShowsTheUser() throws Exception {
		SdkOutcome.account = "1001";
		LemonActivity activity = openLoginPattern();
		News kept = new News();
		kept.id = 101;
		// A favourite added while logged out must reach the server after login, so the user's
		// server favourites become exactly [101].
		DataManager.getInstance().favoriteNews(kept, new DataLayerTest.Ignore<NewsIdsPayload>()); // logged out: kept locally
		activity.findViewById(R.id.user_login_pattern_sina_weibo).performClick();
		TextView name = activity.findViewById(R.id.user_info_name);
		waitUntil("login", () -> "柠檬读者".contentEquals(name.getText()));
		assertTrue(name.isShown());
		// After login, the saved Weibo token is valid and the user is stored as weibo_1001.
		assertTrue(TokenStore.loadToken(activity).isSessionValid());
		assertEquals("weibo_1001", Settings2.getInstance().getUserInfo().username);
		assertTrue(Settings2.getInstance().isEyeModeOn()); // the reply's config is kept
		waitUntil("favourites synced", () -> server.commands.contains(1203));
		assertEquals("[101]", server.users.get("weibo_1001").favorites.toString());
	}

	@Test
	public void qqLoginShowsTheUser() throws Exception {
		SdkOutcome.account = "QQOPENID2002";
		LemonActivity activity = openLoginPattern();
		activity.findViewById(R.id.user_login_pattern_tencent_qq).performClick();
		TextView name = activity.findViewById(R.id.user_info_name);
		// The QQ account is shown by its own display name.
		waitUntil("login", () -> "QQ读者".contentEquals(name.getText()));
	}

	@Test
	public void refusedLoginStaysLoggedOut() throws Exception {
		LemonActivity activity = openLoginPattern();
		activity.findViewById(R.id.user_login_pattern_sina_weibo).performClick();
		// A refused sign-in shows a toast with the failure prefix, and the name stays hidden.
		waitUntil("refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败！ -->"));
		assertFalse(Settings2.getInstance().isLoggedIn());
		assertNotEquals(View.VISIBLE, activity.findViewById(R.id.user_info_name).getVisibility());
		activity.findViewById(R.id.user_login_pattern_cancel).performClick();
		advance(1000); // the pattern collapses
		assertEquals(View.GONE, activity.findViewById(R.id.user_login_pattern).getVisibility());
	}
}
