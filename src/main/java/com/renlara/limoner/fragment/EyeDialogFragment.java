/*
 * Shows an eyecare view in a dialog with no title and a transparent background, and the dialog
 * closes itself after five seconds. onCreateView posts message 1 with a 5000 ms delay to a Handler
 * whose AutoDismissCallback calls dismiss. onDestroy removes any pending message 1, so it cannot
 * fire after the fragment is gone.
 */
package com.renlara.limoner.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.renlara.limoner.R;

/**
 * Dialog for eyecare.
 */
public class EyeDialogFragment extends DialogFragment {

    private View rootView;

    Handler autoDismissHandler = new Handler(new AutoDismissCallback(this));

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog gets its content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so the dismiss timer is posted only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dialog_eye, null);
            // A clickable but disabled view still consumes touches, so taps are swallowed without
            // producing a click.
            rootView.setClickable(true);
            rootView.setEnabled(false);

            // 5秒后自行退出
            autoDismissHandler.sendEmptyMessageDelayed(1, 1000 * 5);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        autoDismissHandler.removeMessages(1);
        super.onDestroy();
    }
}
