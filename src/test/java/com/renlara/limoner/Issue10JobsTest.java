/*
 * Runs the push feature end to end. The app schedules an AlarmManager alarm whose PendingIntent
 * starts PushService; the service asks the server for news and posts a notification, and that
 * notification's content intent brings LemonActivity to the news. fireAlarm reads the scheduled
 * intent and starts the service the way the alarm would. tap sends the content intent through a
 * Parcel, so only data that survives parcelling reaches the activity. The last test covers the
 * settings switch, the package-restart broadcast and the WeChat refresh broadcast.
 */
package com.renlara.limoner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renlara.common.async.task.AsyncTask;
import com.renlara.limoner.fragment.FrontCoverFragment;
import com.renlara.limoner.fragment.NewsDetailFragment;
import com.renlara.limoner.service.PushService;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class Issue10JobsTest extends AppTestBase {
	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	private NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Waits for the push alarm and starts the service its intent names, as the alarm going off does. */
	private PushService fireAlarm() throws Exception {
		// The alarm is set asynchronously after launch or a broadcast, so the test polls until one
		// is scheduled.
		waitUntil("push alarm", () -> alarms().peekNextScheduledAlarm() != null);
		Intent intent = shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(PushService.class.getName(), intent.getComponent().getClassName());
		// startCommand(0, 1) delivers the intent with flags 0 and start id 1.
		return Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1).get();
	}

	/** Fires the alarm and gives the notification it shows, which has the given title. */
	private Notification pushNotification(String title) throws Exception {
		fireAlarm();
		// Only the first active notification is checked, since each new push replaces the one
		// before.
		waitUntil(title, () -> notifications().getActiveNotifications().length > 0 && title.equals(
				notifications().getActiveNotifications()[0].getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)));
		return notifications().getActiveNotifications()[0].getNotification();
	}

	/** The notification's intent as the system hands it over: parcelled. */
	private static Intent tap(Notification n) {
		Parcel p = Parcel.obtain();
		// The activity then gets a new Intent built from the serialised data, not the object the
		// app created.
		shadowOf(n.contentIntent).getSavedIntent().writeToParcel(p, 0);
		// Rewinds the parcel, or createFromParcel would start reading past the written data.
		p.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(p);
	}

	private static void assertPushDetailShown(LemonActivity activity, String title) throws Exception {
		FragmentManager fm = activity.getSupportFragmentManager();
		waitUntil("detail", () -> top(fm) instanceof NewsDetailFragment);
		NewsDetailFragment detail = (NewsDetailFragment) top(fm);
		TextView shown = detail.getView().findViewById(R.id.fragment_news_detail_title);
		assertEquals(title, shown.getText().toString());
		// A news opened from a push has no list around it, so previous and next stay disabled.
		assertFalse(detail.getView().findViewById(R.id.fragment_news_detail_toolbar_previous).isEnabled());
		assertFalse(detail.getView().findViewById(R.id.fragment_news_detail_toolbar_next).isEnabled());
	}

	private static Fragment top(FragmentManager fm) {
		return fm.findFragmentById(R.id.activity_lemon_main);
	}

	@Test
	public void alarmAsksForPushShowsTheNewsAndSetsTheNextAlarm() throws Exception {
		launch();
		Notification n = pushNotification("财经新闻3：楼市的最新进展");
		assertEquals("关于楼市的简要介绍（第3篇）。", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The server recorded command 1404 while the notification was being prepared.
		assertTrue(server.commands.contains(1404));
		long next = alarms().peekNextScheduledAlarm().triggerAtTime;
		// The next alarm is one hour from now, allowing 5 seconds for the time the test itself
		// took.
		assertEquals(3600 * 1000, next - System.currentTimeMillis(), 5000);
		// Reloading Settings2 from storage shows that nextPushTime was persisted with the same
		// trigger time.
		Settings2.instance = null;
		Settings2.getInstance().init(RuntimeEnvironment.getApplication());
		assertEquals(next, (long) Settings2.getInstance().getUserConfig().nextPushTime);
	}

	@Test
	public void tapOnARunningAppOpensTheNews() throws Exception {
		ActivityController<LemonActivity> app = Robolectric.buildActivity(LemonActivity.class).setup();
		waitForCategories(app.get());
		// 7 seconds after the categories arrive, the advert and the cover are gone.
		advance(7000);
		pushNotification("财经新闻3：楼市的最新进展");
		// the next push replaces the notification, and its tap opens the news it names
		app.newIntent(tap(pushNotification("财经新闻2：汇率的最新进展")));
		assertPushDetailShown(app.get(), "财经新闻2：汇率的最新进展");
	}

	@Test
	public void tapOnAColdStartOpensTheNewsAfterTheAdvert() throws Exception {
		Notification n = pushNotification("财经新闻3：楼市的最新进展");
		LemonActivity activity = Robolectric.buildActivity(LemonActivity.class, tap(n)).setup().get();
		// The advert comes first, so the detail has to wait.
		assertFalse(top(activity.getSupportFragmentManager()) instanceof NewsDetailFragment);
		waitForCategories(activity);
		// 3.5 seconds lets the advert end, after which the pending push news opens.
		advance(3500);
		assertPushDetailShown(activity, "财经新闻3：楼市的最新进展");
	}

	@Test
	public void extrasWithoutAPushNewsOpenNoDetail() throws Exception {
		// An intent whose extras name no push news must open no detail, either at launch or
		// through onNewIntent.
		Intent other = new Intent(RuntimeEnvironment.getApplication(), LemonActivity.class).putExtra("from", "shortcut");
		ActivityController<LemonActivity> app = Robolectric.buildActivity(LemonActivity.class, other).setup();
		waitForCategories(app.get());
		advance(3500);
		assertTrue(top(app.get().getSupportFragmentManager()) instanceof FrontCoverFragment);
		app.newIntent(other);
		assertTrue(top(app.get().getSupportFragmentManager()) instanceof FrontCoverFragment);
	}

	@Test
	public void pushOffCancelsTheAlarmRestartSetsItWeChatRegisters() throws Exception {
		LemonActivity activity = launch();
		waitUntil("push alarm", () -> alarms().peekNextScheduledAlarm() != null);
		waitForCategories(activity);
		advance(7000);
		activity.findViewById(R.id.action_bar_right).performClick();
		activity.findViewById(R.id.user_info_settings).performClick();
		CheckBox push = activity.findViewById(R.id.fragment_settings_push_checkbox);
		assertTrue(push.isChecked());
		push.performClick();
		// Unchecking push cancels the scheduled alarm at once.
		assertNull(alarms().peekNextScheduledAlarm());

		Context app = RuntimeEnvironment.getApplication();
		// The restart broadcast schedules the alarm even though push is off; the service it starts
		// must then make no push request.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_RESTARTED));
		PushService service = fireAlarm();
		waitUntil("service done", () -> shadowOf(service).isStoppedBySelf());
		AtomicBoolean probe = new AtomicBoolean(); // runs after any request the service made
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) {
				return null;
			}

			protected void onPostExecute(Void v) {
				probe.set(true);
			}
		}.execute();
		waitUntil("requests done", probe::get);
		assertFalse(server.commands.contains(1404));

		// Cleared so the assertion below passes only if the refresh broadcast registers the app
		// again.
		WXAPIFactory.registeredAppId = null;
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// Registration runs as a posted task, so one second of clock lets it happen.
		advance(1000);
		assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.registeredAppId);
	}
}
