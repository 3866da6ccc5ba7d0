/*
 * Holds the child views of one more-apps row so MoreAppsAdapter looks them up only when the row is
 * inflated; it is stored as the row's tag.
 */
package com.renlara.limoner.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	final MoreAppsFragment fragment;

	/** 应用名称 */
	TextView nameView;

	/** 应用类别 */
	TextView categoryView;

	/** 应用描述 */
	TextView descriptionView;

	/** 应用价格 */
	TextView priceView;

	/** 应用图标 */
	ImageView iconView;

	/** 下载按钮 */
	View downloadView;
	
	ViewHolder(MoreAppsFragment fragment) {
		this.fragment = fragment;
	}
}
