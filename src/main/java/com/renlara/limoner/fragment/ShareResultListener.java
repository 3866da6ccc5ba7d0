/*
 * Keeps no state; each callback sends one message and returns, dropping the channel, the flag and,
 * on completion, the Bundle.
 */
package com.renlara.limoner.fragment;

import android.os.Bundle;

import com.renlara.limoner.share.ShareChannel;
import com.renlara.limoner.share.ShareListener;

/**
 * Relays channel callbacks to the dialog's handler as codes 1, 2 and 3. This moves the UI work
 * onto the handler's thread.
 */
class ShareResultListener implements ShareListener {
	final ShareDialogFragment dialog;
	
	ShareResultListener(ShareDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(final ShareChannel channel, final int shareFlag) {
		// The handler must read 1 as complete, 2 as error and 3 as cancel.
		dialog.handler.sendEmptyMessage(3);
	}
	
	@Override
	public void onComplete(final ShareChannel channel, final int shareFlag, final Bundle extras) {
		// sendEmptyMessage leaves obj null, so the handler cannot tell which channel finished.
		dialog.handler.sendEmptyMessage(1);
	}
	
	@Override
	public void onError(final ShareChannel channel, final int shareFlag, final Throwable throwable) {
		// The Throwable travels in obj, where the failure toast reads it.
		dialog.handler.sendMessage(dialog.handler.obtainMessage(2, throwable));
	}
}
