/*
 * Handler bound to the looper of the thread that builds it, driving the advertisement screen:
 * message 1 closes the screen, and message 2 marks the ad ready for the flip.
 */
package com.renlara.limoner.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

class AdvertiseHandler extends Handler {

    final AdvertiseFragment owner;

    AdvertiseHandler(final AdvertiseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                final FragmentActivity activity = owner.getActivity();
                // getActivity is read when the message is delivered, so the fragment must still be
                // attached then.
                activity.onBackPressed();
                break;
            case 2:
                // The flip needs both this message and the loaded image. Whichever of the two
                // comes second triggers it.
                if (!owner.adReady && owner.imageLoaded) {
                    owner.playFlipAnimation();
                } else {
                    // A repeated message 2 also lands here and does not flip.
                    owner.adReady = true;
                }
                break;
        }
        // The base dispatch still runs for every code, so handleMessage also sees them.
        super.dispatchMessage(msg);
    }
}
