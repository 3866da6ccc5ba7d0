package com.renlara.limoner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;
import com.renlara.limoner.fragment.NewsDetailFragment;
import com.renlara.limoner.service.DownloadService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import standin.SdkOutcome;

public class Issue8JobsTest extends AppTestBase {
	/**
	 * The activity under test, set by start(); every helper that reads views goes through it, so
	 * start() must run before any of them.
	 */
	LemonActivity a;

	/**
	 * Launches the activity and waits for the category list, then moves the scheduler clock
	 * forward 8 seconds in two steps, so work posted with a delay of up to that long has run
	 * before a test taps anything.
	 */
	void start() throws Exception {
		a = launch();
		waitForCategories(a);
		advance(4000);
		advance(4000);
	}

	/**
	 * Opens the right-hand menu through the action bar button and clicks the given entry. It then
	 * advances 100 ms so the screen the click posts is in place before the caller looks it up.
	 */
	void open(int item) {
		a.findViewById(R.id.action_bar_right).performClick();
		a.findViewById(item).performClick();
		advance(100);
	}

	void login() throws Exception {
		SdkOutcome.account = "1001";
		a.findViewById(R.id.user_login_pattern_sina_weibo).performClick();
		waitUntil("login", () -> Settings2.getInstance().isLoggedIn());
		// the login's own favourites request (queued by a task that runs first) is answered
		settle();
		// Two passes are needed because the request is itself queued from a task, so a single pass
		// would return before it is answered.
		settle();
	}

	/** Waits until the app's tasks queued so far have run. */
	static void settle() throws Exception {
		// The flag is set only in onPostExecute, so the wait ends once a no-op task queued now has
		// run and delivered its result; earlier tasks are covered as long as the task runner takes
		// them in order.
		AtomicReference<Boolean> done = new AtomicReference<>(false);
		new com.renlara.common.async.task.BackgroundTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) { return null; }
			protected void onPostExecute(Void v) { done.set(true); }
		}.execute();
		waitUntil("background tasks", done::get);
	}

	/**
	 * Gives an empty string rather than null when no toast has been shown, so callers can use
	 * startsWith or equals without a null check.
	 */
	static String toast() {
		CharSequence t = ShadowToast.getTextOfLatestToast();
		return t == null ? "" : t.toString();
	}

	/**
	 * Sends a finger swipe: a down at (x0, y0), five moves that each cover a fifth of the way 10
	 * ms apart, and an up at (x1, y1) 60 ms after the down. For y0 = 780 and y1 = 20 the moves
	 * land at y 628, 476, 324, 172 and 20. The final advance lets work posted by the gesture run.
	 */
	static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
		advance(10);
	}

	/**
	 * Reaches the swipe list wrapped by the favourites screen's pull-to-refresh view, found
	 * through the fragment tag; this throws if that screen is not currently added, so callers open
	 * it first.
	 */
	SwipeListView favRows() {
		return ((PullToRefreshSwipeListView) a.getSupportFragmentManager().findFragmentByTag("FavoritesFragment")
				.getView().findViewById(R.id.fragment_favorites_list)).getRefreshableView();
	}

	/**
	 * Reads a TextView's text by id; a missing id or a view that is not a TextView throws and
	 * fails the test.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void favourites() throws Exception {
		start();
		open(R.id.user_info_favorites);
		// Logged out, the favourites screen shows a failure toast and only its empty view.
		waitUntil("logged-out failure", () -> toast().startsWith("获取收藏列表失败了！"));
		assertTrue(favRows().getEmptyView().isShown());
		a.onBackPressed();
		login();
		// Twenty-five favourites, ids 101 to 125, are added on the server after login, so the
		// screen's loading needs two pages.
		for (int id = 101; id <= 125; id++) {
			server.users.get("weibo_1001").favorites.add(id);
		}
		open(R.id.user_info_favorites);
		SwipeListView rows = favRows();
		// The pull-to-refresh container is the list's grandparent; dragging it upward from near
		// its bottom asks for the next page.
		View pull = (View) rows.getParent().getParent();
		// The count is the news plus two extra rows (one favourite gives 3 and none gives 2 in
		// settings()), so 22 means the first page brought 20 news; position 0 is an extra row, so
		// position 1 holds the first news, numbered 25.
		waitUntil("page 0", () -> rows.getAdapter().getCount() == 22);
		assertEquals("科技新闻25：机器人的最新进展", ((News) rows.getItemAtPosition(1)).title);
		// Records how many commands were sent so far, then drags at most ten times until a 1203
		// command shows up at or after that index, that is, one sent after the first page.
		int pages = server.commands.size();
		for (int i = 0; i < 10 && server.commands.lastIndexOf(1203) < pages; i++) {
			drag(pull, 100, pull.getHeight() - 20, 100, 20);
			advance(500);
		}
		// 27 = 25 news + 2 extra rows; the last news, at position 25, is id 101, the first
		// favourite added.
		waitUntil("page 1", () -> rows.getAdapter().getCount() == 27);
		assertEquals(101, (int) ((News) rows.getItemAtPosition(25)).id);

		// Swiping the second child from its right edge to the left reveals that row's delete
		// button, whose tag is the news it removes.
		View row = rows.getChildAt(1);
		drag(rows, row.getWidth() - 5, row.getTop() + 10, 5, row.getTop() + 10);
		View delete = row.findViewById(R.id.row_favorites_delete_right);
		assertTrue(delete.isShown());
		News gone = (News) delete.getTag();
		delete.performClick();
		waitUntil("unfavourite " + gone.id, () -> !server.users.get("weibo_1001").favorites.contains(gone.id));
		// Once the server has dropped the id, the list has one row fewer: 27 becomes 26.
		assertEquals(26, rows.getAdapter().getCount());

		// Child 1 of the visible rows sits at adapter position first visible + 1, so the click,
		// the expected news and the detail screen all refer to the same row.
		int at = rows.getFirstVisiblePosition() + 1;
		News tapped = (News) rows.getItemAtPosition(at);
		rows.performItemClick(rows.getChildAt(1), at, 0);
		NewsDetailFragment detail = (NewsDetailFragment) a.getSupportFragmentManager().findFragmentById(R.id.activity_lemon_main);
		// The detail screen gets the lemon_is_frozen_pre_next flag set in its arguments and the
		// tapped news as a parcelable.
		assertTrue(detail.getArguments().getBoolean("lemon_is_frozen_pre_next"));
		assertEquals(tapped.id, ((News) detail.getArguments().getParcelable("lemon_news")).id);
	}

	@Test
	public void offlineDownload() throws Exception {
		start();
		// The panel is looked up before the menu click so the same view can be checked while the
		// download runs and after it ends.
		View panel = a.findViewById(R.id.offline_download);
		a.findViewById(R.id.action_bar_right).performClick();
		a.findViewById(R.id.user_info_offline_download).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("正在下载 科技，0%", text(a, R.id.offline_download_desc));
		// A second tap while the panel is up answers with the in-progress toast.
		a.findViewById(R.id.user_info_offline_download).performClick();
		assertEquals("正在下载中...", toast());
		waitUntil("done", () -> panel.getVisibility() == View.GONE);
		assertEquals("离线完成！", toast());
		// After the panel goes away, the description and progress bar still show the last progress
		// set, 66%, not 100.
		assertEquals("正在下载 财经，66%", text(a, R.id.offline_download_desc));
		assertEquals(66, ((ProgressBar) a.findViewById(R.id.offline_download_progressbar)).getProgress());
		assertTrue(server.commands.contains(1406));

		// Queues a no-op on TaskExecutor and waits for it, so work queued there earlier, such as
		// saving the downloaded news, has run if tasks are taken in order.
		AtomicReference<Boolean> saved = new AtomicReference<>(false);
		com.renlara.common.util.thread.TaskExecutor.execute(() -> saved.set(true));
		waitUntil("news saved", saved::get);
		// With the server stopped and the in-memory cache cleared, the second category's news can
		// only come from what the download stored; 9 items are expected.
		server.stop();
		DataManager.getInstance().categoryNewsCache.clear();
		Category sport = DataManager.getInstance().getCategories().get(1);
		AtomicReference<News> read = new AtomicReference<>();
		DataManager.getInstance().getCategoryNews(sport, new LoadCallback<News>() {
			public void onSuccess(Response r, News n) { read.set(n); } public void onFailure(Response r, News n) { fail(); }
		});
		waitUntil("offline news", () -> read.get() != null);
		assertEquals(9, read.get().newsList.size());
	}

	@Test
	public void offlineCancel() throws Exception {
		start();
		server.answers.lock(); // the first category's answer waits until the cancel is in
		// The unlock is in finally so a failed wait or click never leaves the server holding its
		// answer for later tests.
		try {
			a.findViewById(R.id.user_info_offline_download).performClick();
			waitUntil("the first category asked for", () -> server.commands.contains(1406));
			a.findViewById(R.id.offline_download_cancel).performClick();
		} finally {
			server.answers.unlock();
		}
		// Once the held answer is released, settle lets the cancel's effects run before the toast
		// and panel are checked.
		settle();
		assertEquals("离线下载取消！", toast());
		assertEquals(View.GONE, a.findViewById(R.id.offline_download).getVisibility());
		// Equal first and last indexes mean command 1406 was sent exactly once, so the download
		// asked for nothing more after the cancel.
		assertEquals(server.commands.indexOf(1406), server.commands.lastIndexOf(1406));
	}

	@Test
	public void settings() throws Exception {
		start();
		open(R.id.user_info_settings);
		View root = a.getSupportFragmentManager().findFragmentById(R.id.activity_lemon_main).getView();
		// Logged out, the settings screen hides its logout button.
		assertEquals(View.GONE, root.findViewById(R.id.fragment_settings_logout).getVisibility());
		a.onBackPressed();
		login();
		// One favourite is loaded into the favourites screen (1 news + 2 extra rows = 3), so there
		// are local favourites for the logout to drop later.
		server.users.get("weibo_1001").favorites.add(101);
		open(R.id.user_info_favorites);
		waitUntil("a favourite", () -> favRows().getAdapter().getCount() == 3);
		a.onBackPressed();
		open(R.id.user_info_settings);
		View s = a.getSupportFragmentManager().findFragmentById(R.id.activity_lemon_main).getView();
		CheckBox push = s.findViewById(R.id.fragment_settings_push_checkbox);
		CheckBox shake = s.findViewById(R.id.fragment_settings_shake_checkbox);
		// For this account, push and eye mode start on and shake starts off.
		assertTrue(push.isChecked());
		assertTrue(((CheckBox) s.findViewById(R.id.fragment_settings_eye_checkbox)).isChecked());
		assertFalse(shake.isChecked());
		shake.performClick();
		assertEquals("摇一摇已经开启！", toast());
		push.performClick();
		assertEquals("推送已经关闭！", toast());
		// With push turned off, no alarm is left scheduled.
		assertNull(shadowOf((android.app.AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		s.findViewById(R.id.fragment_settings_cache_clear).performClick();
		assertEquals("图片缓存：0B", text(s, R.id.fragment_settings_cache_description));
		a.onBackPressed();
		// After leaving the screen, the server ends up with the changed shake setting, and push
		// stays off locally.
		waitUntil("settings sent", () -> server.users.get("weibo_1001").config.optInt("shake_enabled") == 1);
		assertFalse(Settings2.getInstance().isPushEnabled());
		open(R.id.user_info_settings);
		a.getSupportFragmentManager().findFragmentById(R.id.activity_lemon_main).getView().findViewById(R.id.fragment_settings_logout).performClick();
		// Logout sends command 1104, hides the user's name and sets the local favourites list to
		// null.
		waitUntil("logout", () -> server.commands.contains(1104));
		assertFalse(Settings2.getInstance().isLoggedIn());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.user_info_name).getVisibility());
		waitUntil("local favourites dropped", () -> DataManager.getInstance().favorites == null);
		a.onBackPressed();
		open(R.id.user_info_favorites);
		waitUntil("logged-out failure", () -> toast().startsWith("获取收藏列表失败了！"));
		// Logged out again, favourites fail and the list holds only its 2 extra rows.
		assertEquals(2, favRows().getAdapter().getCount());
	}

	@Test
	public void feedback() throws Exception {
		start();
		open(R.id.user_info_feedback);
		android.support.v4.app.Fragment fb = a.getSupportFragmentManager().findFragmentById(R.id.activity_lemon_main);
		View f = fb.getView();
		EditText content = f.findViewById(R.id.fragment_feedback_content);
		EditText contact = f.findViewById(R.id.fragment_feedback_contact);
		View submit = f.findViewById(R.id.fragment_feedback_submit);
		// Content that is too short is refused with its error toast and an animation set on the
		// field.
		content.setText("太短了");
		submit.performClick();
		assertEquals(a.getString(R.string.feedback_content_error), toast());
		assertNotNull(content.getAnimation());
		// Valid content with an empty contact is refused next, so the content check comes before
		// the contact check.
		content.setText("新闻加载得很快，很好用");
		submit.performClick();
		assertEquals(a.getString(R.string.feedback_contact_error), toast());
		contact.setText("me@example.com");
		// With both fields filled in, the thank-you view appears and the server holds the contact;
		// 3 seconds later the feedback screen has been removed.
		submit.performClick();
		View thanks = f.findViewById(R.id.fragment_feedback_thanks);
		waitUntil("thanks", () -> thanks.getVisibility() == View.VISIBLE);
		assertEquals("me@example.com", server.feedback.get(0).getString("contact"));
		advance(3000);
		assertFalse(fb.isAdded());
	}

	@Test
	public void moreApps() throws Exception {
		// Before launch, the second app's file URL is pointed at a file the server lacks, and a
		// third app is added with price "0" and no download URL.
		server.data.getJSONArray("apps").getJSONObject(1).put("download_url", "http://appapi.example/files/missing.apk");
		server.data.getJSONArray("apps").put(new JSONObject().put("name", "柠檬日历").put("price", "0")); // nothing to download
		start();
		open(R.id.user_info_more_app);
		ListView list = a.findViewById(R.id.fragment_more_apps_listview);
		// Waits for three rows, then advances so layout places them as list children.
		waitUntil("apps", () -> list.getAdapter().getCount() == 3);
		advance(10);
		View free = list.getChildAt(0);
		assertEquals("柠檬天气", text(free, R.id.row_more_apps_name));
		assertEquals("工具", text(free, R.id.row_more_apps_category));
		assertEquals("天气预报", text(free, R.id.row_more_apps_description));
		// Price 0 shows the free label, while the second app's price shows with the currency sign,
		// as "￥ 6".
		assertEquals(a.getString(R.string.free), text(free, R.id.row_more_apps_price));
		assertEquals("￥ 6", text(list.getChildAt(1), R.id.row_more_apps_price));
		ImageView icon = free.findViewById(R.id.row_more_apps_icon);
		// Waits until the placeholder icon has been replaced by the loaded 32-pixel-wide bitmap.
		waitUntil("icon", () -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 32);
		download(free, R.string.download_successed);
		download(list.getChildAt(1), R.string.download_failed); // its file is missing
		View recycled = list.getAdapter().getView(2, free, list); // the first row, scrolled off, shows the third app
		recycled.findViewById(R.id.row_more_apps_download).performClick();
		// Tapping download on the reused view starts no service, so the button acts for the app
		// now bound to it and not for the first one.
		assertNull(shadowOf(a).getNextStartedService());
	}

	/** Taps the row's download, runs the service it starts and waits for the result's notice. */
	void download(View row, int result) throws Exception {
		row.findViewById(R.id.row_more_apps_download).performClick();
		// The click only records a service start; the test then builds and runs DownloadService
		// with that same intent.
		Intent intent = shadowOf(a).getNextStartedService();
		assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
		// startCommand with flags 0 and start id 1 runs the service's start on this intent.
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		// The result is read from the notification whose ticker text contains the expected success
		// or failure string.
		waitUntil("download done", () -> shadowOf(nm).getAllNotifications().stream()
				.anyMatch(n -> String.valueOf(n.tickerText).contains(a.getString(result))));
	}

	@Test
	public void aboutUs() throws Exception {
		start();
		open(R.id.user_info_about_us);
		// The text is compared after trim, so whitespace around it in the layout or string does
		// not matter.
		assertEquals("limoner\n一款新闻阅读应用。", text(a.getSupportFragmentManager().findFragmentById(R.id.activity_lemon_main).getView(), R.id.about_us_content).trim());
	}
}
