/*
 * Callbacks a channel uses to report an action's result, error or cancel, along with its
 * pendingAction value.
 */
package com.renlara.limoner.share;

import android.os.Bundle;

public interface ShareListener {
	void onComplete(ShareChannel channel, int action, Bundle result);
	void onError(ShareChannel channel, int action, Throwable e);
	void onCancel(ShareChannel channel, int action);
}
