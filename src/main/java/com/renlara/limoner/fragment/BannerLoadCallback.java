/*
 * Receives the advertisement banner for AdvertiseFragment and keeps it on the fragment. When the
 * view is ready, it loads banner.image into adImage through the shared ImageLoader, whose
 * AdImageLoadListener then marks the image loaded.
 */
package com.renlara.limoner.fragment;

import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.entity.Banner;
import com.renlara.limoner.entity.Response;
import com.nostra13.universalimageloader.core.ImageLoader;

class BannerLoadCallback implements LoadCallback<Banner> {

    final AdvertiseFragment owner;

    BannerLoadCallback(final AdvertiseFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onSuccess(final Response response, final Banner banner) {
        // The banner is stored even when the image view does not exist yet.
        owner.advertisement = banner;

        // The image load starts only when the view exists and a non-null banner arrived.
        if (owner.adImage != null && owner.advertisement != null) {
            // displayImage loads asynchronously; the flip waits for the listener.
            ImageLoader.getInstance().displayImage(banner.image, owner.adImage, new AdImageLoadListener(owner));
        }
    }

    /**
     * Failure is ignored, and no image load starts.
     */
    @Override
    public void onFailure(final Response response, final Banner banner) {
    }
}
