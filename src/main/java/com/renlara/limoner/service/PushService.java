/*
 * Worker-thread service that runs one push check for each start intent. onHandleIntent first
 * cancels the pending push alarm. If push is enabled in Settings2, it then sends a
 * PushConfigRequest whose PushCallback later calls showPushNotification and schedules the next
 * alarm. When push is disabled, no request is made, so the alarm that was cancelled is not set
 * again here.
 */
package com.renlara.limoner.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.renlara.limoner.LemonActivity;
import com.renlara.limoner.R;
import com.renlara.limoner.Settings2;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.request.PushConfigRequest;
import com.renlara.limoner.util.PushAlarmManager;

public class PushService extends IntentService
{

    /**
     * Creates the service with the default worker thread name.
     */
    public PushService()
    {
        // The system creates services through this no-argument constructor; it names the worker
        // thread.
        super("lemon_push_service");
    }

    /**
     * Creates an IntentService.
     *
     * @param name Used to name the worker thread.
     */
    public PushService(String name)
    {
        super(name);
    }

    /**
     * NewApi is suppressed because Notification.Builder is reached only when SDK_INT is 11 or
     * more; a null news shows nothing.
     */
    @SuppressLint("NewApi")
    final void showPushNotification(News news)
    {
        if (news != null)
        {
            String title = news.title;
            String text = news.description;

            long when = System.currentTimeMillis();
            Intent intent = new Intent(PushService.this,
                                       LemonActivity.class);
            // The extras let LemonActivity recognise a launch from a push and receive the news
            // itself, which is passed as a Parcelable.
            Bundle data = new Bundle();
            data.putBoolean("key_push", true);
            data.putParcelable("key_push_news", news);
            intent.putExtras(data);
            // With request code 0 and FLAG_UPDATE_CURRENT, a newer push overwrites the extras of
            // an earlier pending intent, and FLAG_ONE_SHOT lets the intent be sent only once.
            PendingIntent contentIntent = PendingIntent.getActivity(PushService.this,
                                                                    0,
                                                                    intent,
                                                                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification;
            // Below API 11 the notification is filled through its public fields and
            // setLatestEventInfo; from 11 on, the Builder sets the same icon, ticker, title, text,
            // time, tap intent and auto-cancel.
            if (Build.VERSION.SDK_INT < 11)
            {
                notification = new Notification();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.icon = R.drawable.ic_launcher;
                notification.tickerText = title;
                notification.when = when;
                notification.setLatestEventInfo(PushService.this,
                                                title,
                                                text,
                                                contentIntent);
            }
            else
            {
                Notification.Builder nb = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                                                                         .setTicker(title)
                                                                         .setAutoCancel(true)
                                                                         .setContentTitle(title)
                                                                         .setContentText(text)
                                                                         .setContentIntent(contentIntent)
                                                                         .setWhen(when);
                notification = nb.build();
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id means each push replaces the previous push notification rather than
            // adding another.
            notificationManager.notify(R.id.fragment_settings_push, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // The alarm is cancelled before anything else, and only PushCallback sets a new one, so
        // with push disabled nothing is rescheduled.
        PushAlarmManager.cancelPushAlarm(this);
        if (Settings2.getInstance().isPushEnabled())
        {
            PushConfigRequest request = new PushConfigRequest();
            request.setCallback(new PushCallback(this));
            request.execute();
        }
    }
}
