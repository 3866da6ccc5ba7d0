/*
 * Forwards each click on the view it is attached to into the activity's onNavigateClicked handler.
 */
package com.renlara.limoner;

import android.view.View;

class NavigateClickListener implements View.OnClickListener {
    final LemonActivity activity;

    NavigateClickListener(LemonActivity lemonActivity) {
        this.activity = lemonActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onNavigateClicked();
    }
}
