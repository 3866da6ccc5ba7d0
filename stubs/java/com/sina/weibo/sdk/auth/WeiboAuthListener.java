// Stand-in for WeiboAuthListener of the Sina Weibo SDK (com.sina.weibo.sdk.auth): the outcome of
// an authorization.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onWeiboException(WeiboException exception);

	void onCancel();
}
