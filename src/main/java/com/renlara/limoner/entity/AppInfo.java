/*
 * Describes one app by name, category, icon, description, a price kept as a String and a download
 * URL; apps holds more AppInfo entries, so one object can nest a tree of apps.
 */
package com.renlara.limoner.entity;

import com.renlara.common.json.JsonField;

import java.util.List;

public class AppInfo extends BaseEntity {
	@JsonField(name = "name")
	public String name;
	@JsonField(name = "category_name")
	public String categoryName;
	@JsonField(name = "icon")
	public String icon;
	@JsonField(name = "description")
	public String description;
	@JsonField(name = "price")
	public String price;
	@JsonField(name = "download_url")
	public String downloadUrl;
	//子应用
	@JsonField(name = "apps")
	public List<AppInfo> apps;
}
