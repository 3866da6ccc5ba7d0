// Stand-in for WeiboAuth of the Sina Weibo SDK (com.sina.weibo.sdk.auth): the app's key, redirect
// URL and scope that an authorization is made for.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * The SDK's class can also authorize through a web dialog; this stub only holds the values.
 */
public class WeiboAuth {
	final Context context;
	final String appKey;
	final String redirectUrl;
	final String scope;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.context = context;
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
