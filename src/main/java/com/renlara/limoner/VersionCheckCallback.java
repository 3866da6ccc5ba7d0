/*
 * Handles the result of the activity's version check and offers an update when the server reports
 * a newer version code than the installed one.
 */
package com.renlara.limoner;

import com.renlara.common.log.Logger;
import com.renlara.limoner.entity.Response;
import com.renlara.limoner.entity.UpdateInfo;
import com.renlara.limoner.util.AppLauncher;

/**
 * Both paths clear versionCheckTask. onSuccess compares versions; onFailure only logs the result message.
 */
class VersionCheckCallback implements LoadCallback {
    final LemonActivity activity;

    VersionCheckCallback(LemonActivity lemonActivity) {
        this.activity = lemonActivity;
    }

    public void onVersionChecked(Response response, UpdateInfo updateInfo) {
        int versionCode = AppLauncher.getVersionCode(this.activity.getApplicationContext());
        // The update shows only when updateInfo and its code are present and the installed code is
        // lower. For example, installed 12 against code 13 shows it, while 13 against 13 does not.
        if (!(updateInfo == null || updateInfo.code == null || versionCode >= updateInfo.code.intValue())) {
            this.activity.showVersionUpdate(updateInfo);
        }
        this.activity.versionCheckTask = null;
    }

    @Override
    public void onSuccess(Response response, Object payload) {
        onVersionChecked(response, (UpdateInfo) payload);
    }

    public void onVersionFailed(Response response, UpdateInfo updateInfo) {
        // response must not be null here, because its result message is read for the log line.
        Logger.log(this, "获取新版本失败了! -> " + response.getResult().message);
        this.activity.versionCheckTask = null;
    }

    @Override
    public void onFailure(Response response, Object payload) {
        onVersionFailed(response, (UpdateInfo) payload);
    }
}
