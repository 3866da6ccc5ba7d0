/*
 * Screen listing more apps: on first view creation it builds the list, attaches a MoreAppsAdapter
 * and starts a MoreAppsRequest whose results reach the adapter through AppsLoadCallback. The
 * adapter, the download listener and the load callback all hold this fragment and read its
 * package-level fields.
 */
package com.renlara.limoner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.R;
import com.renlara.limoner.entity.AppInfo;
import com.renlara.limoner.request.MoreAppsRequest;

public class MoreAppsFragment extends LifecycleFragment {

	private MoreAppsRequest loader;

	private LoadCallback<AppInfo> loadListener = new AppsLoadCallback(this);

	View.OnClickListener downloadClickListener = new DownloadClickListener(this);

	private View view;

	private ListView listView;

	MoreAppsAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// View, adapter and request are created once per fragment instance; a second onCreateView
		// returns the cached view without loading again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_more_apps, null);

			TextView actionBarTitle = (TextView) view.findViewById(R.id.action_bar_title);
			actionBarTitle.setText(getResources().getString(R.string.more_apps));

			listView = (ListView) view.findViewById(R.id.fragment_more_apps_listview);
			listView.setDivider(getResources().getDrawable(R.drawable.divide_line_horizontal));

			adapter = new MoreAppsAdapter(this, getActivity());
			listView.setAdapter(adapter);

			loader = new MoreAppsRequest();
			loader.setCallback(loadListener);
			loader.execute();
		}
		return view;
	}

	@Override
	public void onDestroy() {
		// loader is null if onCreateView never ran; clearing the callback drops the request's
		// reference to AppsLoadCallback, which holds this fragment.
		if (loader != null) {
			loader.setCallback(null);
		}
		super.onDestroy();
	}
}
