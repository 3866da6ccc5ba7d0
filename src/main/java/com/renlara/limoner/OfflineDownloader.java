/*
 * Drives the offline download panel in the activity: startDownload shows it at zero progress and
 * runs a fresh OfflineDownloadTask, while the cancel button hides it and cancels the task. The
 * panel's visibility serves as the in-progress flag.
 */
package com.renlara.limoner;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class OfflineDownloader {
	LemonActivity activity;
	View downloadLayout;
	TextView downloadDescView;
	ProgressBar downloadProgress;
	private View cancelButton;
	private OfflineDownloadTask downloadTask;

	public OfflineDownloader(LemonActivity activity) {
		this.activity = activity;
		this.downloadLayout = (View) ViewUtils.findView(this.activity, R.id.offline_download);
		this.downloadDescView = (TextView) ViewUtils.findView(this.activity, R.id.offline_download_desc);
		this.downloadProgress = (ProgressBar) ViewUtils.findView(this.activity, R.id.offline_download_progressbar);
		this.cancelButton = (View) ViewUtils.findView(this.activity, R.id.offline_download_cancel);
		cancelButton.setOnClickListener(new OfflineCancelListener(this));
	}

	public void startDownload() {
		// A visible panel means a download is running, so a second start only shows a toast.
		if (downloadLayout.getVisibility() != View.VISIBLE) { // 目前没有下载进行中
			downloadProgress.setProgress(0);
			downloadLayout.setVisibility(View.VISIBLE); // 显示下载UI	
			// Any earlier task is cancelled before a new one replaces it.
			if (downloadTask != null) {
				downloadTask.cancel(true);
			}
			downloadTask = new OfflineDownloadTask(this);
			downloadTask.execute();
		} else {
			ViewUtils.showToast(this.activity, "正在下载中...");
		}
	}

	public void cancelDownload() {
		downloadLayout.setVisibility(View.GONE);
		downloadTask.cancel(true);
		downloadTask = null;
		ViewUtils.showToast(activity, "离线下载取消！");
	}
}
