/*
 * Turns share result codes into feedback: 1 dismisses the dialog and toasts success, 2 toasts the
 * message of the Throwable that msg.obj must hold, and 3 toasts the cancel.
 */
package com.renlara.limoner.fragment;

import android.os.Handler;
import android.os.Message;

import com.renlara.limoner.ViewUtils;

@SuppressWarnings("unused")
class ShareHandlerCallback implements Handler.Callback {
	
	final ShareDialogFragment dialog;
	
	ShareHandlerCallback(ShareDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean handleMessage(final Message msg) {
		switch (msg.what) {
			case 1:
				dialog.dismiss();
				ViewUtils.showToast(dialog.getActivity(), "分享成功！");
				break;
			case 2:
				ViewUtils.showToast(dialog.getActivity(), "分享失败！ --> " + ((Throwable) msg.obj).getMessage());
				break;
			case 3:
				ViewUtils.showToast(dialog.getActivity(), "分享取消！");
				break;
		}
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}
	
}
