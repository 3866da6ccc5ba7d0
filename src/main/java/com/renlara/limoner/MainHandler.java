package com.renlara.limoner;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 clears exitHintShown. Message 2 shows the eye dialog when eye mode is on, then
 * posts itself again, so once started it repeats even while the option is off.
 */
class MainHandler extends Handler {
    final LemonActivity activity;

    MainHandler(LemonActivity lemonActivity) {
        this.activity = lemonActivity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.exitHintShown = false;
                break;
            case 2:
                if (Settings2.getInstance().isEyeModeOn()) {
                    this.activity.showEyeDialog();
                }
                // Repeat every 30 minutes
                this.activity.handler.sendEmptyMessageDelayed(2, 1800000L);
                break;
            default:
                super.dispatchMessage(msg);
                break;
        }
    }
}
