// Stand-in for Authorize of the Tencent Weibo SDK (com.tencent.weibo.sdk.android.component): the
// SDK's own sign-in page. AuthHelper here signs in without it, so it only closes.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

public class Authorize extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
