/*
 * Receives the outcome of a Sina Weibo OAuth authorization and routes it back into the
 * SinaWeiboShare that created it, reading and writing that object's token, API, pending-request
 * and listener fields directly. pendingAction decides what follows a completed authorization: 2
 * retries the stored share with the new token, and 1 hands the token data to the listener. Errors
 * and cancellation go to the listener for any action.
 */
package com.renlara.limoner.weibo;

import android.os.Bundle;
import android.text.TextUtils;

import com.renlara.common.log.Logger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboAuthCallback implements WeiboAuthListener {
	final SinaWeiboShare shareHost;

	public WeiboAuthCallback(SinaWeiboShare share) {
		shareHost = share;
	}

	@Override
	public void onWeiboException(WeiboException exception) {
		if (shareHost.listener != null) {
        	shareHost.listener.onError(shareHost,
        			shareHost.pendingAction, new Throwable(exception));    		
    	}
	}

	@Override
	public void onComplete(Bundle values) {
		// The parsed token replaces the host's previous one whether or not it is valid.
		shareHost.accessToken = Oauth2AccessToken.parseAccessToken(values);
		// the next share builds its API from the new token
		shareHost.statusesApi = null;
		String code = null;
        if (shareHost.accessToken.isSessionValid()){
        	// Only a valid token is persisted; otherwise the code, if present, is kept for the
        	// report below.
        	TokenStore.saveToken(shareHost.context, shareHost.accessToken);
        } else {
            code = values.getString("code");
            String message = "授权失败"; 
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code";
            }
            Logger.log(this, message);
        }
        // 2: resume the pending share, only with a valid token, or it would authorize again
        if (shareHost.pendingAction == 2 && shareHost.accessToken.isSessionValid()) {  
        	shareHost.share(shareHost.pendingText, null, null, 
        			shareHost.pendingImageUrl, null);
        }
        // 1: report the authorization result
        if (shareHost.listener != null && 
        		shareHost.pendingAction == 1) {
        	Bundle accessData = new Bundle();	
        	accessData.putString("access_token", 
        			shareHost.accessToken.getToken());
        	accessData.putString("uid", 
        			shareHost.accessToken.getUid());
        	accessData.putLong("expires_in", 
        			shareHost.accessToken.getExpiresTime());
        	// code is set only when the token was invalid, so a valid authorization reports no
        	// code; an invalid token that arrived with a non-empty code adds it here.
        	if (!TextUtils.isEmpty(code)) {
        		accessData.putString("code", 
        				values.getString("code"));    		
        	}
        	shareHost.listener.onComplete(shareHost,
        			shareHost.pendingAction, accessData);
        }
	}

	@Override
	public void onCancel() {
		if (shareHost.listener != null) {
        	shareHost.listener.onCancel(shareHost,
        			shareHost.pendingAction);    		
    	}
	}
}
