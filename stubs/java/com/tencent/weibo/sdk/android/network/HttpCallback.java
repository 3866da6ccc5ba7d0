// Stand-in for HttpCallback of the Tencent Weibo SDK (com.tencent.weibo.sdk.android.network): gets
// the result of an API call.
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
	void onResult(Object object);
}
