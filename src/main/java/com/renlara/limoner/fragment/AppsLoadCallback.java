/*
 * Receives the more-apps request's result and feeds the returned apps into the fragment's adapter,
 * or shows a toast when the list is empty or the request fails.
 */
package com.renlara.limoner.fragment;

import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.entity.AppInfo;
import com.renlara.limoner.entity.Response;

class AppsLoadCallback implements LoadCallback<AppInfo> {

	final MoreAppsFragment fragment;

	AppsLoadCallback(MoreAppsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Response response, AppInfo data) {
		// A null result, a null list and an empty list are treated alike: a toast, and the adapter
		// is left unchanged.
		if (data == null || data.apps == null || data.apps.size() <= 0) {
			ViewUtils.showToast(fragment.getActivity(), "暂无更多应用");
			return;
		}
		fragment.adapter.addItems(data.apps);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Response response, AppInfo data) {
		ViewUtils.showToast(fragment.getActivity(), "获取应用失败 -> " + response.getResult().message);
	}

}
