// Stand-in for SsoHandler of the Sina Weibo SDK (com.sina.weibo.sdk.auth.sso). No Weibo client or
// web page is opened: authorize completes on the main thread with a token made on the spot
// (access_token, uid, expires_in), or fails or is cancelled as standin.SdkOutcome says.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import standin.SdkOutcome;

public class SsoHandler {
	final Activity activity;
	final WeiboAuth weiboAuth;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.activity = activity;
		this.weiboAuth = weiboAuth;
	}

	public void authorize(final WeiboAuthListener listener) {
		final int outcome = SdkOutcome.next;
		final String uid = SdkOutcome.account();
		SdkOutcome.post(() -> {
			if (outcome == SdkOutcome.CANCEL) {
				listener.onCancel();
			} else if (outcome == SdkOutcome.ERROR) {
				listener.onWeiboException(new WeiboException("authorization failed"));
			} else {
				Bundle values = new Bundle();
				values.putString("access_token", SdkOutcome.newToken());
				values.putString("uid", uid);
				values.putString("expires_in", String.valueOf(SdkOutcome.EXPIRES_IN));
				listener.onComplete(values);
			}
		});
	}

	/** authorize opens no activity here, so no activity result belongs to it. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
