/*
 * Handles the image half of the ad's two-part start. It shares imageLoaded and adReady on the
 * fragment with AdvertiseHandler.
 */
package com.renlara.limoner.fragment;

import android.graphics.Bitmap;
import android.view.View;

class AdImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final AdvertiseFragment owner;

    AdImageLoadListener(final AdvertiseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
        // If message 2 already set adReady, the image arriving triggers the flip now.
        owner.imageLoaded = true;

        // Only successful loads reach this method; a failed load never sets imageLoaded, so no
        // flip follows.
        if (owner.adReady) {
            owner.playFlipAnimation();
        }
    }
}
