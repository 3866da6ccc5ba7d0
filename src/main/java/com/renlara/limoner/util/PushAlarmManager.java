/*
 * Schedules PushService through a single RTC_WAKEUP alarm. Every method builds the same
 * PendingIntent, so setting a new time replaces the old alarm and cancel removes it. The time
 * comes from the stored settings, from the server push time, or from a fixed delay after a check.
 */
package com.renlara.limoner.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.renlara.limoner.Settings2;
import com.renlara.limoner.entity.UserSettings;
import com.renlara.limoner.service.PushService;

/**
 * One alarm at a time starts PushService, which asks the server for the next push.
 */
public class PushAlarmManager {
    /**
     * The wait before the next check when a check brought no push.
     */
    private static final long CHECK_DELAY = AlarmManager.INTERVAL_HOUR;

    private static PendingIntent pushIntent(Context context) {
        // The same request code, Intent and flags give an equal PendingIntent each time, which is
        // what lets set overwrite the alarm and cancel find it.
        return PendingIntent.getService(context, 0, new Intent(context, PushService.class), 0);
    }

    /**
     * At the stored next push time, else at the server's push time (now when it has none).
     */
    public static void startPushAlarm(Context context) {
        UserSettings config = Settings2.getInstance().getUserConfig();
        setPushAlarm(context, config != null && config.nextPushTime != null
                ? config.nextPushTime : Settings2.getInstance().getPushTime());
    }

    public static void cancelPushAlarm(Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pushIntent(context));
    }

    /**
     * Checks again CHECK_DELAY after checkTime.
     */
    public static void scheduleDelayedAlarm(Context context, long checkTime) {
        // With a one-hour CHECK_DELAY, a check at 10:00 schedules the next one for 11:00.
        setPushAlarm(context, checkTime + CHECK_DELAY);
    }

    public static void setPushAlarm(Context context, long time) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC_WAKEUP, time, pushIntent(context));
    }
}
