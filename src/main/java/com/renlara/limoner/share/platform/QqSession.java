/*
 * Stores and reads the QQ login in one SharedPreferences file under the keys open_id, access_token
 * and expires_in. expires_in holds the absolute expiry time in ms that QqAuthListener computes.
 */
package com.renlara.limoner.share.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

public class QqSession {

	/**
	 * Returns null only for a null context. Missing keys come back as empty strings and 0.
	 */
	public static Bundle readSession(Context context) {
		if (context == null) {
			return null;
		}
		Bundle bundle = new Bundle();
		SharedPreferences savedSession = context.getSharedPreferences("com_tencent_qq_sdk_android", Context.MODE_APPEND);
		bundle.putString("open_id", savedSession.getString("open_id", ""));
		bundle.putString("access_token", savedSession.getString("access_token", ""));
		bundle.putLong("expires_in", savedSession.getLong("expires_in", 0L));
		return bundle;
	}

	public static void saveSession(Context context, String token, String openId, long expiresTime) {
		// A null or empty token leaves the stored session unchanged. commit writes synchronously.
		if ( context != null &&	!TextUtils.isEmpty(token)) {
			SharedPreferences savedSession = context.getSharedPreferences("com_tencent_qq_sdk_android", Context.MODE_APPEND);
			SharedPreferences.Editor editor = savedSession.edit();
			editor.putString("open_id", openId);
			editor.putString("access_token", token);
			editor.putLong("expires_in", expiresTime);
			editor.commit();
		}
	}

}
