/*
 * Runs file downloads in the background and reflects them in the notification bar. onStart reads a
 * URL and a display name from the intent, builds a DownloadTask whose target path lies in the
 * download directory, and hands it with the handler to a Downloader on the executor created in
 * onCreate. Events come back through DownloadHandler, which calls showProgress and showCompletion
 * on the handler's thread. Both methods read the file's current size from disk and post under
 * task.notificationId, so each update replaces the same notification. onDestroy shuts the executor
 * down.
 */
package com.renlara.limoner.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.renlara.common.FileUtil;
import com.renlara.common.UrlUtil;
import com.renlara.limoner.R;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.download.Downloader;
import com.renlara.limoner.download.ExecutorFactory;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadService extends Service
{
    /**
     * Created in onCreate and shut down in onDestroy; every Downloader started by onStart runs on
     * it, so several downloads can be in flight at once, as many as ExecutorFactory's pool allows.
     */
    private ThreadPoolExecutor downloadExecutor;   // 下载专用线程池

    /**
     * Built as a field initializer, so it attaches to the thread constructing the service, and
     * progress and completion calls are delivered there.
     */
    private Handler handler = new DownloadHandler(this);

    /**
     * Looked up in onCreate; showProgress and showCompletion rely on it being set before any task
     * reports back.
     */
    NotificationManager notificationManager;

    /**
     * Keeps only the low 32 bits of the current time, so the id can be negative; tasks started in
     * different milliseconds normally get different ids, which keeps their notifications apart.
     */
    private int generateNotificationId()
    {
        return (int) System.currentTimeMillis();
    }

    /**
     * Progress comes from the length of the partial file on disk rather than from a byte count in
     * the message; a missing file counts as zero bytes.
     */
    final void showProgress(DownloadTask task)
    {
        long downloadedLength = 0;
        File file = new File(task.filePath);
        if (file.exists())
            downloadedLength = file.length();

        // The notification and its RemoteViews are built once per task, on the first progress
        // message, and kept in the task, so later messages only update the same views and re-post
        // them under the same id.
        if (task.notification == null)
        {
            // Wraps an empty Intent rather than one naming a screen.
            PendingIntent contentIntent = PendingIntent.getActivity(this,
                                                                    0,
                                                                    new Intent(),
                                                                    0);
            task.notification = new Notification(R.drawable.ic_launcher,
                                                 task.fileName,
                                                 System.currentTimeMillis());
            RemoteViews contentView = new RemoteViews(getPackageName(),
                                                      R.layout.download_notification);
            task.notification.contentView = contentView;
            task.notification.contentIntent = contentIntent;
        }
        // Integer percentage of the bytes on disk: 3,000 of 12,000 gives 3000*100/12000 = 25,
        // shown as "25%". totalSize must be non-zero here, because the long division throws on
        // zero.
        int percent = (int) (downloadedLength * 100 / task.totalSize);
        task.notification.contentView.setProgressBar(R.id.download_notification_progress,
                                                     100,
                                                     percent,
                                                     false);
        task.notification.contentView.setTextViewText(R.id.download_notification_status,
                                                      percent + "%");
        task.notification.contentView.setTextViewText(R.id.download_notification_name,
                                                      task.fileName);
        // Reusing task.notificationId replaces the previous progress notification instead of
        // adding another one.
        notificationManager.notify(task.notificationId, task.notification);
    }

    /**
     * Builds a fresh notification for the finished task and posts it under the task's id,
     * replacing the progress notification.
     */
    final void showCompletion(DownloadTask task)
    {
        File file = new File(task.filePath);
        long downloadedLength = 0;
        if (file.exists())
        {
            downloadedLength = file.length();
        }

        // Success means the file length equals totalSize exactly; a missing file, or 11,999 of
        // 12,000 bytes, counts as failed.
        boolean downloadSuccessed = downloadedLength == task.totalSize;
        Intent intent = new Intent();
        Notification notification = null;
        if (downloadSuccessed)
        {
            notification = new Notification(R.drawable.ic_launcher,
                                            task.fileName + getString(R.string.download_successed),
                                            System.currentTimeMillis());
            // On success, tapping views the downloaded file with the Android package archive MIME
            // type.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file),
                                  "application/vnd.android.package-archive");
        }
        else
        {
            // On failure the intent is left with no action or data.
            notification = new Notification(R.drawable.ic_launcher,
                                            task.fileName + getString(R.string.download_failed),
                                            System.currentTimeMillis());
        }
        // Plays the default sound, and FLAG_AUTO_CANCEL removes the notification when the user
        // taps it.
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        RemoteViews contentView = new RemoteViews(getPackageName(),
                                                  R.layout.download_notification);
        // The bar is drawn full for both outcomes; only the status text tells success from
        // failure.
        contentView.setProgressBar(R.id.download_notification_progress,
                                   100,
                                   100,
                                   false);
        contentView.setTextViewText(R.id.download_notification_status,
                                    downloadSuccessed ? getString(R.string.download_successed) : getString(R.string.download_failed));
        contentView.setTextViewText(R.id.download_notification_name,
                                    task.fileName);
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                                                                0,
                                                                intent,
                                                                0);
        notification.contentView = contentView;
        notification.contentIntent = contentIntent;
        notificationManager.notify(task.notificationId, notification);
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        downloadExecutor = ExecutorFactory.createExecutor();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy()
    {
        // shutdown lets downloads that were already submitted finish, but the executor accepts no
        // new ones.
        downloadExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);

        LogUtil.i("LemonDownload_Service", "intent=" + intent + " startId=" + startId);

        // A null intent is ignored.
        if (intent != null)
        {
            String downloadUrl = intent.getStringExtra("extra_download_url");
            String downloadName = intent.getStringExtra("extra_download_name");

            // A missing or empty URL is dropped silently, without a toast.
            if (!TextUtils.isEmpty(downloadUrl))
            {
                DownloadTask task = new DownloadTask();
                task.url = downloadUrl;
                task.name = downloadName;
                // The file name is taken from the URL by UrlUtil; when that yields nothing, the
                // download is refused with a toast instead of being queued.
                task.fileName = UrlUtil.getFileName(downloadUrl);
                task.notificationId = generateNotificationId();
                if (!TextUtils.isEmpty(task.fileName))
                {
                    // Two URLs that end in the same file name map to the same path in the download
                    // directory.
                    task.filePath = new File(FileUtil.getDownloadDir(getApplicationContext()),
                                             task.fileName).getAbsolutePath();
                    // Passes the service and the handler, so the Downloader holds what it needs to
                    // report back through DownloadHandler.
                    downloadExecutor.execute(new Downloader(this,
                                                            task,
                                                            handler));
                }
                else
                {
                    ViewUtils.showToast(this, R.string.download_url_error);
                }
            }
        }
    }

}
