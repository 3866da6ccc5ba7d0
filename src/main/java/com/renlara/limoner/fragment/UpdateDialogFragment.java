/*
 * Prompts the user to update the app. newInstance stores the download URL in the arguments bundle,
 * which survives fragment recreation. The update button hands off to UpdateOkListener, which reads
 * the URL back, and the cancel button hands off to UpdateCancelListener.
 */
package com.renlara.limoner.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.renlara.limoner.R;
import com.renlara.limoner.entity.UpdateInfo;

/**
 * Dialog that offers to download a new app version.
 */
public class UpdateDialogFragment extends DialogFragment {

    public static UpdateDialogFragment newInstance(final UpdateInfo updateInfo) {
        final UpdateDialogFragment dialog = new UpdateDialogFragment();
        final Bundle args = new Bundle();
        // This key must match the one UpdateOkListener reads.
        args.putString("version_download_url", updateInfo.downloadUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.ic_launcher)
                .setTitle("发现新版本，是否现在更新？")
                .setPositiveButton(R.string.update, new UpdateOkListener(this))
                .setNegativeButton(R.string.cancel, new UpdateCancelListener(this))
                .create();
    }
}
