package com.renlara.limoner.fragment;

import android.view.View;

class AnimationEndListener extends com.b.a.c {

    final AdvertiseFragment owner;

    private final com.b.a.l animator;

    AnimationEndListener(final AdvertiseFragment owner, final com.b.a.l animator) {
        this.owner = owner;
        this.animator = animator;
    }

    @Override
    public void a(final com.b.a.a animation) {
        // Swaps the logo for the ad image, calling the stored animator in between.
        owner.logoView.setVisibility(View.GONE);
        animator.a();
        owner.adImage.setVisibility(View.VISIBLE);
    }
}
