/*
 * Forwards each click on the view it is attached to into the activity's onBackClicked handler.
 */
package com.renlara.limoner;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LemonActivity activity;

    BackClickListener(LemonActivity lemonActivity) {
        this.activity = lemonActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackClicked();
    }
}
