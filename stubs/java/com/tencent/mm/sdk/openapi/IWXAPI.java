// Stand-in for IWXAPI of the WeChat SDK (com.tencent.mm.sdk.openapi): registers the app with
// WeChat and hands it requests.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
