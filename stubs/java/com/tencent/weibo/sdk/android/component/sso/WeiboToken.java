// Stand-in for WeiboToken of the Tencent Weibo SDK (com.tencent.weibo.sdk.android.component.sso):
// a token, its lifetime in seconds, the openid and the open key.
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {
	public String accessToken;
	public long expiresIn;
	public String openID;
	public String omasKey;
}
