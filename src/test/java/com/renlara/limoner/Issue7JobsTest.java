/*
 * Covers the news detail screen: opening it from the page, related news, previous and next by
 * toolbar or pull, fetching more at the end of the list, offline content, reactions, favourites
 * both logged out and in, font size, shake and share. start launches the app and waits past the
 * advert and the cover until the first text row carries its News tag; tapNews taps that row and
 * waits for the detail content. The offline cases point http.proxyPort at 9 so requests fail, and
 * restore it in finally blocks because the system property outlives each test.
 */
package com.renlara.limoner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.renlara.limoner.entity.AuthToken;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;
import com.renlara.limoner.fragment.NewsDetailFragment;
import com.renlara.limoner.request.LoginRequest;

import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: the news detail screen, opened by a tap on the page. */
public class Issue7JobsTest extends AppTestBase {
	LemonActivity activity;
	News tapped;

	/** The first shown view under v that passes the test, or null. */
	static View find(View v, Predicate<View> test) {
		// Searches depth-first in child order. A hidden view can't match, but its children are
		// still visited, and each child checks isShown for itself.
		if (v.isShown() && test.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The open detail screen's view with this id. */
	<T extends View> T detail(int id) {
		// Reads from whatever fragment is in the main container, so callers must have a detail
		// open.
		return activity.getSupportFragmentManager().findFragmentById(R.id.activity_lemon_main).getView().findViewById(id);
	}

	void click(int id) {
		detail(id).performClick();
	}

	boolean enabled(int id) {
		return detail(id).isEnabled();
	}

	String title() {
		return String.valueOf(((TextView) detail(R.id.fragment_news_detail_title)).getText());
	}

	/** Starts the app and waits until the advert and the cover have gone and the page shows. */
	void start() throws Exception {
		activity = launch();
		waitForCategories(activity);
		advance(7000);
		// The row's tag is the News it shows; waiting for the tag makes sure the row has been
		// bound.
		waitUntil("the page", () -> row() != null && row().getTag() != null);
	}

	/** Ends the app as the system does and starts it anew: only what it stored is kept. */
	void restart() throws Exception {
		activity.finish();
		LemonApplication app = (LemonApplication) RuntimeEnvironment.getApplication();
		// onTerminate and then onCreate run on the same application object, with Settings2 nulled
		// in between, so settings reload from storage.
		app.onTerminate();
		Settings2.instance = null;
		app.onCreate();
		start();
	}

	View row() {
		// Searches the whole window, so it finds the first shown text-news row of the current
		// page.
		return find(activity.getWindow().getDecorView(), v -> v.getId() == R.id.row_news_text_news_1);
	}

	/** Taps the first text news of the page and waits until its copy from 1402 shows. */
	void tapNews() throws Exception {
		tapped = (News) row().getTag();
		row().performClick();
		waitForContent();
	}

	void waitForContent() throws Exception {
		ViewGroup content = detail(R.id.fragment_news_detail_content);
		waitUntil("the content", () -> content.getChildCount() > 0);
	}

	static void waitForToast(String text) throws Exception {
		waitUntil(text, () -> ShadowToast.showedToast(text));
	}

	void back() {
		activity.onBackPressed();
		advance(100);
	}

	/** Drags on the detail screen by dy and lets go: down opens the previous news, up the next. */
	void pull(int dy, String label) {
		View p = detail(R.id.fragment_news_detail_pullrefresh_scrollview);
		long t = SystemClock.uptimeMillis();
		// Sends DOWN at y 300, then two moves ending at 300 + dy. With dy -200 the finger ends at
		// 100, which pulls up.
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
		// Before the finger lifts, the pull label must show the neighbour's title.
		assertNotNull(label, find(p, v -> v instanceof TextView && label.contentEquals(((TextView) v).getText())));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}

	void waitForNeighbours() throws Exception {
		// The next button becomes enabled only once the neighbours are known.
		waitUntil("neighbours", () -> enabled(R.id.fragment_news_detail_toolbar_next));
	}

	@Test
	public void tapOnThePageOpensTheNewsWithItsContentAndRelatedNews() throws Exception {
		start();
		TextView pageTitle = row().findViewById(R.id.row_news_text_news_1_title);
		tapped = (News) row().getTag();
		row().performClick();
		assertEquals(pageTitle.getText().toString(), title());
		// The tapped title changes to the read colour at once.
		assertEquals(activity.getResources().getColor(R.color.news_item_title_readed), pageTitle.getCurrentTextColor());
		waitForContent();
		assertEquals("科技", ((TextView) detail(R.id.action_bar_title)).getText().toString());
		assertEquals(tapped.source, ((TextView) detail(R.id.fragment_news_detail_source)).getText().toString());
		assertEquals(tapped.commentTimes + "评论", ((TextView) detail(R.id.fragment_news_detail_comment_times)).getText().toString());
		assertTrue(((ViewGroup) detail(R.id.fragment_news_detail_content)).getChildAt(0) instanceof WebView);
		// The comments block stays hidden for a news without hot comments.
		assertEquals(View.GONE, ((View) detail(R.id.fragment_news_detail_comments)).getVisibility());
		ViewGroup related = detail(R.id.fragment_news_detail_relation_news_list);
		assertEquals(3, related.getChildCount());
		TextView first = (TextView) related.getChildAt(0);
		first.performClick();
		waitUntil("the related news", () -> first.getText().toString().equals(title()));
	}

	@Test
	public void previousAndNextOpenTheNeighbours() throws Exception {
		start();
		tapNews();
		String opened = title();
		waitForNeighbours();
		((PullToRefreshScrollView) detail(R.id.fragment_news_detail_pullrefresh_scrollview)).getRefreshableView().scrollTo(0, 10000);
		pull(-200, "科技新闻23：人工智能的最新进展");
		waitUntil("the next news", () -> title().equals("科技新闻23：人工智能的最新进展"));
		waitUntil("its hot comments", () -> ((View) detail(R.id.fragment_news_detail_comments)).getVisibility() == View.VISIBLE);
		waitForNeighbours();
		click(R.id.fragment_news_detail_toolbar_previous);
		waitUntil("the previous news", () -> title().equals(opened));
		waitForNeighbours();
		pull(200, "科技新闻25：机器人的最新进展");
		waitUntil("the previous news", () -> title().equals("科技新闻25：机器人的最新进展"));
	}

	@Test
	public void theLastNewsOfTheListFetchesTheNextPage() throws Exception {
		start();
		tapNews();
		// Steps through the list with next, waiting after each press for the title to change and
		// the neighbours to load.
		while (!title().startsWith("科技新闻5：")) {
			waitForNeighbours();
			String shown = title();
			click(R.id.fragment_news_detail_toolbar_next);
			waitUntil("the next news", () -> !title().equals(shown));
		}
		waitForNeighbours();
		// The end of the list is reached after two 1401 requests; the next press must bring the
		// following page's first news.
		assertEquals(2, server.commands.stream().filter(c -> c == 1401).count());
		click(R.id.fragment_news_detail_toolbar_next);
		waitUntil("the next page's news", () -> title().startsWith("科技新闻4："));
	}

	@Test
	public void offlineTheSavedContentStillShows() throws Exception {
		start();
		String port = System.getProperty("http.proxyPort");
		// With the proxy on port 9 the detail request fails, which produces the toast.
		System.setProperty("http.proxyPort", "9");
		row().performClick();
		waitForToast("获取文章详情失败  -> 未知错误");
		back();
		System.setProperty("http.proxyPort", port);
		// The offline download stores the content, so tapNews under the failing proxy must still
		// show it.
		activity.findViewById(R.id.user_info_offline_download).performClick();
		waitForToast("离线完成！");
		System.setProperty("http.proxyPort", "9");
		try {
			tapNews();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void aReactionIsSentAndLit() throws Exception {
		start();
		tapNews();
		click(R.id.fragment_news_detail_like);
		// The server's count for this news and value 2 reaches 1 once the like request arrives.
		waitUntil("1403", () -> server.rating(tapped.id, 2) == 1);
		assertLikeLit();
		// After the restart, the lit face and the disabled faces come from what was stored.
		restart();
		tapNews();
		assertLikeLit();
	}

	/** The like face is lit, and the faces take no second reaction. */
	void assertLikeLit() {
		ImageView like = detail(R.id.fragment_news_detail_like);
		assertFalse(like.isEnabled());
		assertFalse(enabled(R.id.fragment_news_detail_anger));
		assertEquals(R.drawable.face_like_light, shadowOf(like.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void favouriteLoggedOutIsKeptLocallyAndTheFavouritesScreenFollows() throws Exception {
		start();
		tapNews();
		click(R.id.fragment_news_detail_toolbar_favorite);
		waitForToast("收藏成功!");
		assertTrue(((CheckBox) detail(R.id.fragment_news_detail_toolbar_favorite)).isChecked());
		waitUntil("the local favourite", () -> DataManager.getInstance().favorites != null
				&& DataManager.getInstance().favorites.contains(tapped));
		// Logged out, the favourite goes both into DataManager's list and into one stored row.
		waitUntil("the stored favourite", () -> storedFavourites() == 1);
		back();
		activity.findViewById(R.id.user_info_favorites).performClick();
		ListView list = ((PullToRefreshSwipeListView) detail(R.id.fragment_favorites_list)).getRefreshableView();
		waitUntil("the favourites", () -> list.getChildCount() == 3); // the news between header and footer
		// Position 1 is the news row just after the header.
		list.performItemClick(list.getChildAt(1), 1, 0);
		waitForContent();
		// A news opened from favourites has no neighbours.
		assertFalse(enabled(R.id.fragment_news_detail_toolbar_next));
		assertFalse(enabled(R.id.fragment_news_detail_toolbar_previous));
		CheckBox box = detail(R.id.fragment_news_detail_toolbar_favorite);
		box.performClick();
		waitForToast("取消收藏成功!");
		assertFalse(box.isChecked());
		assertTrue(DataManager.getInstance().favorites.isEmpty());
		assertEquals(2, list.getAdapter().getCount()); // header and footer left
		waitUntil("the stored favourite's removal", () -> storedFavourites() == 0);
	}

	int storedFavourites() {
		return DataManager.getInstance().newsCacheWriter.getSession().getNewsCacheDao()
				.queryRaw(" where counter=1 and data_id=?", "" + tapped.id).size();
	}

	@Test
	public void theFontSizeIsAppliedAndKept() throws Exception {
		start();
		tapNews();
		click(R.id.fragment_news_detail_toolbar_font_size);
		click(R.id.fragment_news_detail_font_size_large);
		WebView content = (WebView) ((ViewGroup) detail(R.id.fragment_news_detail_content)).getChildAt(0);
		// The large option sets the WebView to TextSize.LARGER; reopening after back shows both
		// the choice and the size kept.
		assertEquals(TextSize.LARGER, content.getSettings().getTextSize());
		back();
		tapNews();
		assertTrue(((RadioButton) detail(R.id.fragment_news_detail_font_size_large)).isChecked());
		content = (WebView) ((ViewGroup) detail(R.id.fragment_news_detail_content)).getChildAt(0);
		assertEquals(TextSize.LARGER, content.getSettings().getTextSize());
	}

	@Test
	public void aShakeLoadsTheTopNewsOnlyWhenOn() throws Exception {
		start();
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// An acceleration of 40 on one axis is the shake event sent to the app's listener.
		Runnable shake = () -> shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder
				.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {40, 0, 0}).build());
		tapNews();
		shake.run();
		advance(1000);
		// Shake is off by default, so no 1405 request is made.
		assertFalse(server.commands.contains(1405));
		back();
		activity.findViewById(R.id.user_info_settings).performClick();
		click(R.id.fragment_settings_shake_checkbox);
		back();
		tapNews();
		shake.run();
		waitUntil("the top news", () -> title().startsWith("科技新闻6："));
		shake.run();
		advance(4000);
		// A second shake straight after the first made no request within 4 seconds; one sent 5
		// seconds after it makes a second request.
		assertEquals(1, server.commands.stream().filter(c -> c == 1405).count());
		advance(1000);
		shake.run();
		waitUntil("a second top news", () -> server.commands.stream().filter(c -> c == 1405).count() == 2);
	}

	@Test
	public void openOriginalShareAndBack() throws Exception {
		start();
		tapNews();
		click(R.id.fragment_news_detail_open_original);
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		// Open original starts ACTION_VIEW on the news' sourceUrl.
		assertEquals(tapped.sourceUrl, browse.getDataString());
		click(R.id.fragment_news_detail_toolbar_share);
		advance(100);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_sina_weibo));
		ShadowDialog.getLatestDialog().dismiss();
		back();
		assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.activity_lemon_main) instanceof NewsDetailFragment);
		// Back closes the detail and shows the page's rows again.
		assertNotNull(row());
	}

	@Test
	public void favouriteLoggedInGoesThroughTheServer() throws Exception {
		start();
		// logs in with 1102 as the Weibo sign-in does once the platform has authorized
		LoginRequest login = new LoginRequest(1, "token", "1001", 0);
		login.setCallback(new LoadCallback<AuthToken>() {
			public void onSuccess(Response response, AuthToken token) {
				// Storing the user and config this way is what makes isLoggedIn turn true.
				DataManager.getInstance().saveLoginInfo(token.user, token.config);
			}

			public void onFailure(Response response, AuthToken token) {
			}
		});
		login.execute();
		waitUntil("the login", () -> Settings2.getInstance().isLoggedIn());
		tapNews();
		CheckBox box = detail(R.id.fragment_news_detail_toolbar_favorite);
		box.performClick();
		// Logged in, the box stays unchecked until the server's reply arrives.
		assertFalse(box.isChecked());
		waitForToast("收藏成功!");
		assertTrue(box.isChecked());
		// The server holds the favourite under the user weibo_1001.
		assertTrue(server.users.get("weibo_1001").favorites.contains(tapped.id));
		restart();
		tapNews();
		box = detail(R.id.fragment_news_detail_toolbar_favorite);
		// After the restart the box still shows the news as a favourite.
		assertTrue(box.isChecked());
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "9");
		try {
			box.performClick();
			waitForToast("取消收藏失败  -> 未知错误");
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// A failed removal leaves the box checked; the retry with the server reachable succeeds.
		assertTrue(box.isChecked());
		box.performClick();
		waitForToast("取消收藏成功!");
		assertTrue(server.users.get("weibo_1001").favorites.isEmpty());
	}
}
