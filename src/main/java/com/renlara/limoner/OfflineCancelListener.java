/*
 * Cancels the offline download when its cancel button is clicked, through
 * OfflineDownloader.cancelDownload.
 */
package com.renlara.limoner;

import android.view.View;

class OfflineCancelListener implements View.OnClickListener {
	final OfflineDownloader downloader;

	OfflineCancelListener(OfflineDownloader downloader) {
		this.downloader = downloader;
	}
	@Override
	public void onClick(View v) {
		this.downloader.cancelDownload();
	}
}
