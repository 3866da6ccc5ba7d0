/*
 * Update-button handler for the update dialog. It reads the download URL from the fragment's
 * arguments and, if one is present, starts DownloadService with that URL and the app name as
 * extras.
 */
package com.renlara.limoner.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renlara.limoner.R;
import com.renlara.limoner.service.DownloadService;

class UpdateOkListener implements DialogInterface.OnClickListener {

    final UpdateDialogFragment fragment;

    UpdateOkListener(final UpdateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Bundle args = fragment.getArguments();
        String downloadUrl = args.getString("version_download_url");
        // TextUtils.isEmpty covers both a missing and an empty URL; in either case nothing is
        // started.
        if (!TextUtils.isEmpty(downloadUrl)) {
            final Intent service = new Intent(fragment.getActivity(), DownloadService.class);
            service.putExtra("extra_download_url", downloadUrl);
            service.putExtra("extra_download_name", fragment.getString(R.string.app_name));
            fragment.getActivity().startService(service);
        }
    }
}
