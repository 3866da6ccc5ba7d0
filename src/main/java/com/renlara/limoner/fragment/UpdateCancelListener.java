/*
 * Cancel-button handler for the update dialog: it dismisses the dialog without starting any
 * download.
 */
package com.renlara.limoner.fragment;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {

    final UpdateDialogFragment fragment;

    UpdateCancelListener(final UpdateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.dismiss();
    }
}
