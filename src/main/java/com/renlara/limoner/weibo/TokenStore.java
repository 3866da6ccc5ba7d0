/*
 * Saves a Weibo Oauth2AccessToken's token string, uid and expiry time under three keys of one
 * private SharedPreferences file, and builds a new token from those keys; if nothing was saved,
 * loadToken gives empty strings and an expiry of 0.
 */
package com.renlara.limoner.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Sina Weibo token in SharedPreferences. loadToken gives an empty, invalid token when
 * none was saved.
 */
public class TokenStore {
	private static final String PREFS = "weibo_token";

	public static void saveToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.putString("access_token", token.getToken());
		editor.putString("uid", token.getUid());
		editor.putLong("expires_time", token.getExpiresTime());
		// commit writes synchronously, so a loadToken straight after this call reads the new
		// values.
		editor.commit();
	}

	public static Oauth2AccessToken loadToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(prefs.getString("access_token", ""));
		token.setUid(prefs.getString("uid", ""));
		token.setExpiresTime(prefs.getLong("expires_time", 0L));
		return token;
	}
}
