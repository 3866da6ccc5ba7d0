/*
 * Starts DownloadService for the app stored in the clicked view's tag, passing its download URL
 * and name as intent extras.
 */
package com.renlara.limoner.fragment;

import android.content.Intent;
import android.view.View;

import com.renlara.limoner.entity.AppInfo;
import com.renlara.limoner.service.DownloadService;

class DownloadClickListener implements View.OnClickListener {
	
	final MoreAppsFragment fragment;

	DownloadClickListener(MoreAppsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// The adapter puts the row's AppInfo in the tag and sets this listener only when the app
		// has a download URL.
		AppInfo item = (AppInfo) v.getTag();
		Intent intent = new Intent(fragment.getActivity(), DownloadService.class);
		intent.putExtra("extra_download_url", item.downloadUrl);
		intent.putExtra("extra_download_name", item.name);
		fragment.getActivity().startService(intent);
	}

}
