/*
 * Mutable per-download state shared by DownloadService, its handler and Downloader; showProgress
 * fills notification lazily and reuses it.
 */
package com.renlara.limoner.service;

import android.app.Notification;

public class DownloadTask
{
    public int notificationId;
    public String url;
    public String name;
    public String fileName;
    public String filePath;
    public long totalSize;
    public Notification notification;
}
