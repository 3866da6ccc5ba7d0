/*
 * Reacts to the outcome of a share-channel authorization started from the user info panel.
 * onComplete chooses a handler by share type, 1 or 2. On an authorized channel the handler reads
 * token, user id and expiry from the Bundle, sends a LoginRequest tagged with that same type, and
 * leaves the rest to the panel's loginCallback. Cancel, error and unauthorized results only show a
 * toast on the panel's activity.
 */
package com.renlara.limoner;

import android.os.Bundle;

import com.renlara.limoner.request.LoginRequest;
import com.renlara.limoner.share.ShareChannel;
import com.renlara.limoner.share.ShareListener;

/**
 * 授权监听处理(用户信息面板)
 *
 */
class LoginAuthListener implements ShareListener {

    /**
     * Turns a completed authorization into a LoginRequest whose outcome goes to the
     * panel's loginCallback.
     */
    final UserInfoPanel panel;

    //--------------------------------------------------------------------------------
    //  Ctors
    //--------------------------------------------------------------------------------

    LoginAuthListener(UserInfoPanel panel) {
        // The panel's activity and loginCallback are read on each event, not captured here, so the
        // panel must have them set before a callback arrives.
        this.panel = panel;
    }

    //--------------------------------------------------------------------------------
    //  Behaviors
    //--------------------------------------------------------------------------------
    private void handleSinaAuth(ShareChannel source, int requestCode, Bundle values) {
        // 从 Bundle 中解析 Token
        if (requestCode == 1) {
            // A completed callback can still be unauthorized. Then the Bundle is read for a code
            // instead of a token.
            if (source.isAuthorized()) {
                // A missing key gives null, and the request is still built and sent with it.
                String token = values.getString("access_token");
                String uid = values.getString("uid");
                // getLong gives 0 when expires_in is absent, and getString gives null for a
                // missing key.
                long expires = values.getLong("expires_in");
                // 在通知回调时解析数据，并发起网络请求同步授权
                LoginRequest request =
                        new LoginRequest(1, token, uid, expires);
                request.setCallback(panel.loginCallback);
                request.execute();
                // This toast shows as soon as the request starts; the login itself finishes in
                // loginCallback.
                ViewUtils.showToast(panel.activity, "获取授权成功 ");
            } else {
                // No request is made on this path; only code is read, for the toast.
                String code = values.getString("code");
                // A missing code prints as code=null, since string concatenation turns null into
                // that text.
                ViewUtils.showToast(panel.activity, "授权失败 --> code=" + code);
            }
        }
    }

    /**
     * Follows the same flow as handleSinaAuth for share type 2, except that the id comes from
     * open_id and the failure toast carries no code.
     */
    private void handleTencentAuth(ShareChannel source, int requestCode, Bundle values) {
        if (requestCode == 1) {
            if (source.isAuthorized()) {
                String token = values.getString("access_token");
                // Tencent sends open_id where Sina sends uid. Both go in the same request
                // argument, with the share type as the first argument.
                String openid = values.getString("open_id");
                // Bundle.getLong also returns 0 when expires_in holds another type, such as a
                // String.
                long expires = values.getLong("expires_in");
                // 在通知回调时解析数据，并发起网络请求同步授权
                LoginRequest request =
                        new LoginRequest(2, token, openid, expires);
                request.setCallback(panel.loginCallback);
                request.execute();
                ViewUtils.showToast(panel.activity, "获取授权成功 ");
            } else {
                ViewUtils.showToast(panel.activity, "授权失败 ");
            }
        }
    }

    @Override
    public void onCancel(ShareChannel source, int requestCode) {
        // One resource message serves every share type and request code.
        ViewUtils.showToast(panel.activity, R.string.weibosdk_toast_auth_canceled);
    }

    @Override
    public void onComplete(ShareChannel source, int requestCode, Bundle values) {
        // Share types other than 1 and 2 are ignored, and the handlers ignore request codes other
        // than 1.
        if (source.getShareType() == 1)
            handleSinaAuth(source, requestCode, values);
        else if (source.getShareType() == 2)
            handleTencentAuth(source, requestCode, values);
    }

    @Override
    public void onError(ShareChannel source, int requestCode, Throwable error) {
        // error must not be null.
        ViewUtils.showToast(panel.activity, "Auth exception : " + error.getMessage());
    }
}
