/*
 * List adapter for the more-apps screen: it holds the loaded AppInfo list, which AppsLoadCallback
 * grows through addItems, and binds each row's name, category, description, price, icon and
 * download button. Rows are inflated once and reused through a ViewHolder kept as the view's tag,
 * and each bound field is set or reset on every call so a recycled row shows nothing of its
 * previous app.
 */
package com.renlara.limoner.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlara.limoner.R;
import com.renlara.limoner.entity.AppInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MoreAppsAdapter extends BaseAdapter {

	final MoreAppsFragment fragment;

	private Context context;

	private List<AppInfo> apps;

	public MoreAppsAdapter(MoreAppsFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	/**
	 * The first call keeps the given list itself, not a copy; later calls append to that same
	 * list, e.g. 10 items and then 5 leave 15 rows.
	 */
	final void addItems(List<AppInfo> items) {
		if (this.apps != null) {
			this.apps.addAll(items);
		} else {
			this.apps = items;
		}
	}

	@Override
	public int getCount() {
		// Zero until the first addItems call, so the list shows no rows while loading.
		return apps != null ? apps.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates its layout and looks up its child views once; a recycled row takes
		// them from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_more_apps, null);
			holder = new ViewHolder(fragment);
			holder.nameView = (TextView) convertView.findViewById(R.id.row_more_apps_name);
			holder.categoryView = (TextView) convertView.findViewById(R.id.row_more_apps_category);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.row_more_apps_description);
			holder.priceView = (TextView) convertView.findViewById(R.id.row_more_apps_price);
			holder.iconView = (ImageView) convertView.findViewById(R.id.row_more_apps_icon);
			holder.downloadView = convertView.findViewById(R.id.row_more_apps_download);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		AppInfo item = (AppInfo) getItem(position);

		holder.nameView.setText(item.name);
		holder.categoryView.setText(item.categoryName);
		holder.descriptionView.setText(item.description);

		// price is parsed as an integer: "0" shows the free string, "6" shows "￥ 6".
		if (Integer.valueOf(item.price) == 0) {
			holder.priceView.setText(fragment.getString(R.string.free));
		} else {
			holder.priceView.setText("￥ " + item.price);
		}

		// Without an icon URL the loader is not called, and a recycled row gets the default icon back.
		if (!TextUtils.isEmpty(item.icon)) {
			ImageLoader.getInstance().displayImage(item.icon, holder.iconView);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.iconView);
			holder.iconView.setImageResource(R.drawable.ic_launcher);
		}

		if (!TextUtils.isEmpty(item.downloadUrl)) {
			holder.downloadView.setTag(item);
			holder.downloadView.setOnClickListener(fragment.downloadClickListener);
		} else {
			// a recycled row must not keep another app's download
			holder.downloadView.setTag(null);
			holder.downloadView.setOnClickListener(null);
		}

		return convertView;
	}

}
