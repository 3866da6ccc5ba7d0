/*
 * Carries out FeedbackFragment's delayed close: message 1 makes the hosting activity handle a back
 * press, skipped once the fragment has no activity. Other messages go through normal dispatch.
 */
package com.renlara.limoner.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

class FeedbackMessageHandler extends Handler {

    final FeedbackFragment fragment;

    FeedbackMessageHandler(final FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            default:
                super.dispatchMessage(msg);
        }
    }
}
