/*
 * Handler callback that dismisses its dialog when message code 1 arrives and ignores every other
 * code.
 */
package com.renlara.limoner.fragment;

import android.os.Handler;
import android.os.Message;

class AutoDismissCallback implements Handler.Callback {

    final EyeDialogFragment dialog;

    AutoDismissCallback(final EyeDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                dialog.dismiss();
                break;
            default:
                break;
        }
        // Returning false passes the message on to the Handler's own handleMessage.
        return false;
    }
}
