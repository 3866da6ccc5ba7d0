// Stand-in for OnAuthListener of the Tencent Weibo SDK (com.tencent.weibo.sdk.android.component.sso):
// the outcome of an authorization.
package com.tencent.weibo.sdk.android.component.sso;

public interface OnAuthListener {
	void onAuthFail(int result, String err);

	void onAuthPassed(String name, WeiboToken token);

	void onWeiBoNotInstalled();

	void onWeiboVersionMisMatch();
}
