// Stand-in for AuthHelper of the Tencent Weibo SDK (com.tencent.weibo.sdk.android.component.sso).
// No Weibo client is opened: auth reports to the registered listener, on the main thread, a token
// made on the spot, or a failure when standin.SdkOutcome asks for an error (a cancel reports
// nothing, as OnAuthListener has no cancel).
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

import standin.SdkOutcome;

public class AuthHelper {
	private static long appId;
	private static String appSecret;
	private static OnAuthListener listener;

	public static void register(Context context, long clientId, String secret, OnAuthListener authListener) {
		appId = clientId;
		appSecret = secret;
		listener = authListener;
	}

	public static void auth(Context context, String extra) {
		final OnAuthListener authListener = listener;
		final int outcome = SdkOutcome.next;
		final String openId = SdkOutcome.account();
		SdkOutcome.post(() -> {
			if (outcome == SdkOutcome.ERROR) {
				authListener.onAuthFail(-1, "authorization failed");
			} else if (outcome == SdkOutcome.SUCCESS) {
				WeiboToken token = new WeiboToken();
				token.accessToken = SdkOutcome.newToken();
				token.expiresIn = SdkOutcome.EXPIRES_IN;
				token.openID = openId;
				token.omasKey = SdkOutcome.newToken();
				authListener.onAuthPassed(openId, token);
			}
		});
	}
}
