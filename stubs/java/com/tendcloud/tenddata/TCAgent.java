// Stand-in for TCAgent of the TalkingData analytics SDK (com.tendcloud.tenddata): analytics are not
// collected, so every call does nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TCAgent {
	public static void init(Context context) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}
