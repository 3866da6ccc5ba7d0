/*
 * Base for the Robolectric tests. Each test gets its own ApiServer, which the app reaches as its
 * HTTP proxy. After each test the server stops and the app's static singletons and library state
 * are reset, so the next test starts cold. Subclasses launch LemonActivity fully set up and then
 * drive the paused main looper: waitUntil runs due tasks in real time until a condition holds, and
 * advance moves the virtual clock forward.
 */
package com.renlara.limoner;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.renlara.limoner.server.ApiServer;
import com.renlara.limoner.util.NewsCache;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in for each test and the app as its launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		// Started before every test, so a subclass can edit server.data before it launches the app
		// and read server.commands afterwards.
		server = ApiServer.start().useAsProxy();
	}

	@After
	public void stopServer() {
		server.stop();
		// The app's singletons outlive a test in the same sandbox: start the next one afresh.
		Settings2.instance = null;
		DataManager.instance = null;
		NewsCache.getInstance().clear();
		ImageLoader.getInstance().destroy(); // its caches were set up in this test's app folders
		ValueAnimator.clearAllAnimations(); // their frames went with this test's looper queue
	}

	protected LemonActivity launch() {
		return Robolectric.buildActivity(LemonActivity.class).setup().get();
	}

	/** Runs the main looper (background work posts to it) until the condition holds. */
	protected static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		// The deadline is 15 seconds of wall-clock time, because background threads run in real
		// time while the looper's clock stands still.
		long deadline = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < deadline) {
			// idle runs only tasks that are already due and never moves the clock, so delayed
			// posts need advance.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/**
	 * Waits for the categories, as the app does in use before its advert ends: the first one's
	 * selection removes the front cover and closes the menus.
	 */
	protected static void waitForCategories(Activity activity) throws InterruptedException {
		ListView categories = activity.findViewById(R.id.fragment_categories_list);
		waitUntil("categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
	}

	/** Moves the clock on, running what falls due. */
	protected static void advance(long ms) {
		// Runs everything that falls due within ms, in time order, then leaves the clock ms later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
