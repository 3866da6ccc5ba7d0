/*
 * Chains an ad transition: when the listened animation ends, it hides the owner fragment's logo
 * view, starts the second animator given at construction, and shows the ad image.
 */
package com.renlara.limoner.fragment;

import android.view.View;

class AnimationEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

    final AdvertiseFragment owner;

    private final com.nineoldandroids.animation.ObjectAnimator animator;

    AnimationEndListener(final AdvertiseFragment owner, final com.nineoldandroids.animation.ObjectAnimator animator) {
        this.owner = owner;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(final com.nineoldandroids.animation.Animator animation) {
        owner.logoView.setVisibility(View.GONE);
        // The second animator starts only after the first has ended, so the two never run at once.
        animator.start();
        owner.adImage.setVisibility(View.VISIBLE);
    }
}
