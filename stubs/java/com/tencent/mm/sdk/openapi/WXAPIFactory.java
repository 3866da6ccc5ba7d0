// Stand-in for WXAPIFactory of the WeChat SDK (com.tencent.mm.sdk.openapi). No WeChat client is
// reached: registerApp records the app id in registeredAppId and sendReq accepts the request,
// both returning true.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static String registeredAppId;
	/** The last request handed to WeChat. */
	public static SendMessageToWX.Req lastSent;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return true;
			}

			// WeChat's sendReq returns false without WeChat installed; this stub never does.
			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				lastSent = req;
				return true;
			}
		};
	}
}
