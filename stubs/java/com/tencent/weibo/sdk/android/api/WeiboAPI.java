// Stand-in for WeiboAPI of the Tencent Weibo SDK (com.tencent.weibo.sdk.android.api). Nothing is
// sent: a post reports a ModelResult to its HttpCallback on the main thread: expired when the saved
// authorization (AUTHORIZETIME + EXPIRES_IN) has run out, else success or the error that
// standin.SdkOutcome asks for.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import standin.SdkOutcome;

public class WeiboAPI {
	final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	public boolean isAuthorizeExpired(Context context) {
		String authorizeTime = Util.getSharePersistent(context, "AUTHORIZETIME");
		String expiresIn = Util.getSharePersistent(context, "EXPIRES_IN");
		if (TextUtils.isEmpty(authorizeTime) || TextUtils.isEmpty(expiresIn)) {
			return true;
		}
		return System.currentTimeMillis() / 1000L >= Long.parseLong(authorizeTime) + Long.parseLong(expiresIn);
	}

	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> targetClass, int resultType) {
		post(context, callback);
	}

	public void addPicUrl(Context context, String content, String format, double longitude, double latitude,
			String picUrl, int syncflag, int compatibleflag, HttpCallback callback, Class<?> targetClass,
			int resultType) {
		post(context, callback);
	}

	private void post(Context context, final HttpCallback callback) {
		final boolean expired = isAuthorizeExpired(context);
		final int outcome = SdkOutcome.next;
		SdkOutcome.post(() -> {
			if (expired) {
				callback.onResult(new ModelResult(false, true, "token expired"));
			} else if (outcome == SdkOutcome.ERROR) {
				callback.onResult(new ModelResult(false, false, "post failed"));
			} else {
				callback.onResult(new ModelResult(true, false, null));
			}
		});
	}
}
