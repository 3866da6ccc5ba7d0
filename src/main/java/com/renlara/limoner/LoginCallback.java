/*
 * Callback for a login request. A non-null AuthToken hands its user and config to
 * UserInfoPanel.onLoginSuccess, and a null token is ignored. A failure toasts the message from the
 * response.
 */
package com.renlara.limoner;

import com.renlara.limoner.entity.AuthToken;
import com.renlara.limoner.entity.Response;

/**
 * 登陆完成
 *
 */
class LoginCallback implements LoadCallback<AuthToken> {
    final UserInfoPanel panel;

    LoginCallback(UserInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSuccess(Response result, AuthToken data) {
        if (data != null)
            panel.onLoginSuccess(data.user, data.config);
    }

    @Override
    public void onFailure(Response result, AuthToken data) {
        ViewUtils.showToast(panel.activity, "登录失败！ --> " + result.getResult().message);
    }
}
