/*
 * Covers the launch flow and the main page: advert, then front cover, then the paged news view,
 * together with the category menu, the update download, the eye-rest dialog, back-to-exit and the
 * action bar. mainScreen launches the app and steps the clock past the advert and the cover. fling
 * and slowDrag send synthetic touch sequences through the activity, so the view's own gesture
 * handling runs. settle advances the clock and calls computeScroll so a running scroller finishes.
 * Tests edit server.data before launch to shape what the app receives.
 */
package com.renlara.limoner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlara.limoner.entity.News;
import com.renlara.limoner.fragment.AdvertiseFragment;
import com.renlara.limoner.fragment.EyeDialogFragment;
import com.renlara.limoner.fragment.FrontCoverFragment;
import com.renlara.limoner.fragment.NewsDetailFragment;
import com.renlara.limoner.fragment.UpdateDialogFragment;
import com.renlara.limoner.service.DownloadService;
import com.renlara.limoner.util.DateFormatter;
import com.renlara.limoner.views.pageview.NewsPageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Issue6JobsTest extends AppTestBase {
	private LemonActivity activity;

	private Fragment top() {
		Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.activity_lemon_main);
		// Gives null for a fragment that is being removed, so waits don't match a screen on its
		// way out.
		return f != null && f.isAdded() ? f : null;
	}

	private String title() {
		return ((TextView) activity.findViewById(R.id.action_bar).findViewById(R.id.action_bar_title)).getText().toString();
	}

	/** Launches and lets the advert and the cover go. */
	private NewsPageView mainScreen() throws Exception {
		activity = launch();
		NewsPageView page = activity.findViewById(R.id.activity_lemon_pageview);
		// The page fills from the network. Then 3.1 seconds ends the advert and brings the cover,
		// and 3.1 more dismisses it, about 6.2 seconds in all.
		waitUntil("first page", () -> page.getNewsSize() > 0);
		advance(3100);
		waitUntil("cover", () -> top() instanceof FrontCoverFragment);
		advance(3100);
		waitUntil("main screen", () -> !(top() instanceof FrontCoverFragment));
		return page;
	}

	/** A quick vertical swipe through the window over the view, from fromY to toY within it. */
	private void fling(View v, float fromY, float toY, boolean settle) {
		int[] at = new int[2];
		// Uses the view's position in the window, so the event coordinates land inside it wherever
		// the layout placed it.
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Sends six events 10 ms apart, reaching toY at step 4 and holding it for UP. From 300
			// to 100 the y values run 300, 250, 200, 150, 100, 100: a 200-pixel move in 50 ms,
			// fast enough that the page assertions below see it as a page turn.
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, at[0] + 100, at[1] + fromY + (toY - fromY) * Math.min(i, 4) / 4, 0));
		}
		if (settle) {
			settle(v);
		}
	}

	private void settle(View v) {
		advance(2000);
		v.computeScroll(); // the frame that a drawn window would run
	}

	/** A slow drag down by dy from near the view's top that ends with the given action. */
	private void slowDrag(View v, float dy, int endAction) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 11; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? endAction : MotionEvent.ACTION_MOVE;
			// Sends twelve events 100 ms apart, starting 20 px below the view's top. Each step
			// adds dy/10 until step 10, and the end action repeats that position, so a dy of 600
			// moves 60 px per 100 ms, slow enough to count as a drag.
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, action, at[0] + 100, at[1] + 20 + dy * Math.min(i, 10) / 10, 0));
		}
		settle(v);
	}

	@Test
	public void advertFlipsThenCoverShowsTheDailySentenceAndTapsActByType() throws Exception {
		// The banner is type 3 pointing at news 125 and the cover is type 2 pointing at a page
		// address, so each tap can be checked against its type.
		server.data.getJSONObject("banner").put("type", 3).put("target", "125");
		server.data.getJSONObject("cover").put("type", 2).put("target", "http://appapi.example/files/about.html")
				.put("date", "1765022400000"); // noon of 6 December 2025 (UTC)
		ActivityController<LemonActivity> app = Robolectric.buildActivity(LemonActivity.class).setup();
		activity = app.get();
		AdvertiseFragment ad = (AdvertiseFragment) top();
		RuntimeEnvironment.setQualifiers("+land"); // the phone turns: the same screen and advert go on
		app.configurationChange();
		// The same instance is kept only if the activity handles the configuration change itself
		// instead of being recreated.
		assertSame(activity, app.get());
		View logo = activity.findViewById(R.id.fragment_advertise_logo);
		View image = activity.findViewById(R.id.fragment_advertise_image);
		waitUntil("banner", () -> server.commands.contains(1601));
		waitForCategories(activity);
		advance(1000);
		// Each poll moves the clock 100 ms so the flip can progress until the logo hides and the
		// image shows.
		waitUntil("flip", () -> { advance(100); return logo.getVisibility() == View.GONE && image.getVisibility() == View.VISIBLE; });
		// Tapping the type-3 banner opens news 125 in detail and removes the advert.
		image.performClick();
		waitUntil("news 125", () -> top() instanceof NewsDetailFragment && ((TextView) top().getView()
				.findViewById(R.id.fragment_news_detail_title)).getText().toString().startsWith("科技新闻25"));
		assertFalse(ad.isAdded());
		TextView sentence = activity.findViewById(R.id.front_cover_sentence);
		waitUntil("sentence", () -> "读书使人充实。".contentEquals(sentence.getText()));
		assertEquals("每日一句", ((TextView) activity.findViewById(R.id.front_cover_title)).getText().toString());
		assertEquals("6", ((TextView) activity.findViewById(R.id.front_cover_date_day)).getText().toString());
		assertEquals(DateFormatter.getMonthName(11) + " 2025", ((TextView) activity.findViewById(R.id.front_cover_date_year)).getText().toString());
		activity.findViewById(R.id.front_cover).performClick();
		// The type-2 cover tap starts an activity on its target address.
		assertEquals("http://appapi.example/files/about.html", shadowOf(activity).getNextStartedActivity().getDataString());
		advance(3100);
		// 3.1 seconds later the cover has left the layout.
		assertNull(activity.findViewById(R.id.front_cover));
	}

	@Test
	public void categoriesFillTheMenuAreStoredAndChoosingOneShowsIt() throws Exception {
		// The third category gets an empty icon, for the row-recycling check below.
		server.data.getJSONArray("categories").getJSONObject(2).put("icon", "");
		NewsPageView page = mainScreen();
		ListView list = activity.findViewById(R.id.fragment_categories_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("科技", title());
		activity.findViewById(R.id.action_bar_left).performClick();
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		// a row recycled for a category without an icon shows the plain one again
		advance(100);
		ImageView icon = list.getChildAt(0).findViewById(R.id.row_icon);
		waitUntil("icon", () -> icon.getDrawable() instanceof BitmapDrawable);
		// Rebinding the first row's view to the third category, which has no icon, must bring back
		// the default drawable instead of keeping the loaded bitmap.
		list.getAdapter().getView(2, list.getChildAt(0), list);
		assertEquals(R.drawable.row_category_avatar, shadowOf(icon.getDrawable()).getCreatedFromResId());
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitUntil("sport news", () -> page.getFirst() != null && page.getFirst().categoryId == 2);
		assertEquals("体育", title());
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		// Blocks until the database writes are done, so the restart below can read them.
		DataManager.getInstance().newsCacheWriter.waitForCompletion();

		// next start, server gone: the stored categories and news show
		server.stop();
		activity.finish();
		DataManager.instance = null;
		// The new DataManager starts only from what is in the database.
		DataManager.getInstance().initData((LemonApplication) RuntimeEnvironment.getApplication());
		activity = launch();
		ListView again = activity.findViewById(R.id.fragment_categories_list);
		assertEquals(3, again.getAdapter().getCount());
		NewsPageView page2 = activity.findViewById(R.id.activity_lemon_pageview);
		// With the server stopped, all 21 news come from the database.
		waitUntil("news from the database", () -> page2.getNewsSize() == 21);
		advance(10000);
		// Ten seconds of failed refreshes must leave the stored categories in place.
		assertEquals(3, again.getAdapter().getCount());
	}

	@Test
	public void newsPagesFlingAndPullsLoadNewerAndOlder() throws Exception {
		NewsPageView page = mainScreen();
		assertEquals(21, page.getNewsSize());
		List<String> places = new ArrayList<>();
		for (int i = 0; i < page.getChildCount(); i++) {
			ViewGroup holder = page.getChildAt(i).findViewById(R.id.row_news_page);
			View image = holder.findViewById(R.id.row_news_image_news);
			// Each entry is the news id, then @, then the image's index within its row, so 125@0
			// and 117@2 check that image news sit at different places in their rows.
			places.add(((News) image.getTag()).id + "@" + holder.indexOfChild(image));
		}
		assertTrue(places.toString(), places.contains("125@0") && places.contains("117@2"));
		fling(page, 300, 100, true);
		assertEquals(1, page.getCurrentPage());
		fling(page, 100, 300, true);
		assertEquals(0, page.getCurrentPage());
		slowDrag(page, page.getHeight() / 3, MotionEvent.ACTION_CANCEL); // taken away mid-drag
		assertEquals(0, page.getScrollY());
		// The current page is whichever child sits at top 0.
		View first = page.getChildAt(0).getTop() == 0 ? page.getChildAt(0) : page.getChildAt(1);
		TextView read = first.findViewById(R.id.row_news_text_news_1_title);
		((View) read.getParent()).performClick();
		activity.onBackPressed();
		advance(100);

		// Adds a newer category-1 news on the server for the pull to fetch.
		server.data.getJSONArray("news").put(new JSONObject().put("id", 200).put("category_id", 1).put("title", "新"));
		fling(page, 100, 300, false);
		// A second pull arrives while the first request is still running, which brings the wait
		// toast.
		fling(page, 100, 300, false);
		assertEquals("小柠正在获取，不要着急哈。", ShadowToast.getTextOfLatestToast());
		waitUntil("newer news", () -> page.getFirst().id == 200);
		assertEquals(22, page.getNewsSize());
		// the read title's place now holds an unread news
		assertNotEquals(activity.getResources().getColor(R.color.news_item_title_readed), read.getCurrentTextColor());
		fling(page, 100, 300, true);
		// With nothing newer on the server, a further pull reports that.
		waitUntil("no newer", () -> "没有更新的文章了!".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		slowDrag(page, page.getHeight() * 0.6f, MotionEvent.ACTION_UP); // a slow pull past half the page
		waitUntil("pulled", () -> "没有更新的文章了!".equals(ShadowToast.getTextOfLatestToast()));
		// After the slow pull the page springs back to no scroll.
		assertEquals(0, page.getScrollY());

		for (int i = 0; i < 3; i++) {
			fling(page, 300, 100, true);
		}
		assertEquals(3, page.getCurrentPage());
		fling(page, 300, 100, true);
		// Flinging past page 3 loads older news, taking the count from 22 to 26 and ending at id
		// 101.
		waitUntil("older news", () -> page.getNewsSize() == 26);
		assertEquals(101, page.getLast().id.intValue());
		fling(page, 300, 100, true);
		// With nothing older left, the next fling only shows a toast.
		waitUntil("no older", () -> "没有文章了!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newerVersionOffersTheUpdateWhichDownloadsTheFile() throws Exception {
		activity = launch();
		// The server's version is newer than the app unless a test lowers it, as the eye test
		// does, so the update dialog appears.
		waitUntil("update dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof UpdateDialogFragment);
		UpdateDialogFragment dialog = (UpdateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		advance(10);
		// The positive button asked to start DownloadService. The test starts it by hand from the
		// recorded intent, because Robolectric only records started services.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil("done", () -> shadowOf(nm).getAllNotifications().stream().anyMatch(
				n -> String.valueOf(n.tickerText).endsWith(activity.getString(R.string.download_successed))));
		File file = new File(activity.getExternalFilesDir("Download"), "limoner-2.apk");
		// The downloaded file must have the same length as the file the server sends.
		assertEquals(new File("stubs/server/files/limoner-2.apk").length(), file.length());
	}

	@Test
	public void eyeDialogEveryHalfHourClosesAfterFiveSeconds() throws Exception {
		// Version code 1 keeps the update dialog from taking the dialog tag.
		server.data.getJSONObject("version").put("code", 1);
		mainScreen();
		// Together with the 6.2 seconds mainScreen advanced, the clock is now 200 ms past half an
		// hour since launch, and the first eye dialog is showing.
		advance(30 * 60 * 1000 - 6000);
		assertTrue(dialog() instanceof EyeDialogFragment);
		advance(5100);
		assertNull(dialog());
		// The next dialog comes half an hour after the previous one.
		advance(30 * 60 * 1000 - 5000);
		assertTrue(dialog() instanceof EyeDialogFragment);
		advance(5100);
		// Turning eyeMode off in the live config stops the next dialog.
		Settings2.getInstance().getUserConfig().eyeMode = 0;
		advance(30 * 60 * 1000);
		assertNull(dialog());
	}

	private Fragment dialog() {
		return activity.getSupportFragmentManager().findFragmentByTag("dialog");
	}

	@Test
	public void backTwiceWithinThreeSecondsLeaves() throws Exception {
		mainScreen();
		ShadowToast.reset();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键将退出应用", ShadowToast.getTextOfLatestToast());
		// After 3.1 seconds the first press has expired, so the next back press only warns again.
		advance(3100);
		ShadowToast.reset();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键将退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// A second press within three seconds finishes the activity once the key-up arrives.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void actionBarButtonsOpenTheMenus() throws Exception {
		mainScreen();
		activity.findViewById(R.id.action_bar_left).performClick();
		assertTrue(activity.findViewById(R.id.fragment_categories_list).isShown());
		activity.getSlidingMenu().close();
		activity.findViewById(R.id.action_bar_right).performClick();
		assertTrue(activity.findViewById(R.id.user_info_settings).isShown());
		// Opening the right menu hides the categories, so only one menu shows at a time.
		assertFalse(activity.findViewById(R.id.fragment_categories_list).isShown());
	}
}
