// Stand-in for IWeiboHandler of the Sina Weibo SDK (com.sina.weibo.sdk.api.share): Response is
// what receives the result of a share made through the Weibo client.
package com.sina.weibo.sdk.api.share;

/**
 * The SDK's interface also has Request, which this stub lacks.
 */
public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
