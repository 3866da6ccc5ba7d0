// Stand-in for Tencent of the Tencent QQ SDK (com.tencent.tauth): the QQ session (access token,
// openid, expiry) and login / share. No QQ client is opened: login makes a token on the spot and
// shares report their result, on the main thread, as standin.SdkOutcome says (success by default).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import standin.SdkOutcome;

public class Tencent {
	final String appId;
	final Context context;
	private String accessToken;
	private String openId;
	private long expiresAt;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/** expiresIn: seconds from now, as text. */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
				&& System.currentTimeMillis() < expiresAt;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	/** Seconds left before the token expires. */
	public long getExpiresIn() {
		return (expiresAt - System.currentTimeMillis()) / 1000L;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final String token = SdkOutcome.newToken();
		final String openid = SdkOutcome.account();
		report(listener, () -> {
			setAccessToken(token, String.valueOf(SdkOutcome.EXPIRES_IN));
			setOpenId(openid);
			return new JSONObject().put("ret", 0).put("openid", openid)
					.put("access_token", token).put("expires_in", SdkOutcome.EXPIRES_IN);
		});
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		report(listener, () -> new JSONObject().put("ret", 0));
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		report(listener, () -> new JSONObject().put("ret", 0));
	}

	private interface Result {
		JSONObject make() throws JSONException;
	}

	private static void report(final IUiListener listener, final Result result) {
		final int outcome = SdkOutcome.next;
		SdkOutcome.post(() -> {
			if (outcome == SdkOutcome.CANCEL) {
				listener.onCancel();
			} else if (outcome == SdkOutcome.ERROR) {
				listener.onError(new UiError(-1, "failed", "the request failed"));
			} else {
				try {
					listener.onComplete(result.make());
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), e.getMessage()));
				}
			}
		});
	}
}
