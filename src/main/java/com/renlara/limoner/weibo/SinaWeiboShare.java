/*
 * Shares to Sina Weibo through the SDK's SsoHandler and StatusesAPI. The constructor loads a saved
 * token. share posts when that token is valid; otherwise it stores the title and image URL and
 * starts SSO authorization, whose result comes in through onAuthActivityResult and
 * WeiboAuthCallback. Posts report back through a WeiboRequestCallback that is created once and
 * reused.
 */
package com.renlara.limoner.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renlara.limoner.share.ShareChannel;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;

/**
 * Weibo share channel. pendingAction, pendingText and pendingImageUrl record what was asked, so a share
 * stopped by authorization can be run again from WeiboAuthCallback.
 */
public class SinaWeiboShare extends ShareChannel {

	Oauth2AccessToken accessToken;
    /**
     * Built on the activity and WeiboAuth, so the activity has to pass its onActivityResult to
     * onAuthActivityResult for SSO to finish.
     */
    private SsoHandler ssoHandler;
    StatusesAPI statusesApi;
    
    private WeiboAuth weiboAuth;
    /**
     * One callback instance serves every authorization this channel starts.
     */
    private WeiboAuthCallback authCallback = 
    		new WeiboAuthCallback(SinaWeiboShare.this);
    private WeiboRequestCallback requestCallback;
    
    String pendingText, pendingImageUrl;
    Context context;
    public SinaWeiboShare(Activity activity) {
    	// 1: Weibo channel
    	shareType = 1;
		// The application context is kept instead of the activity; WeiboAuthCallback uses it to
		// save the token.
		context = activity.getApplicationContext();  	
    	// 创建 WeiboAuth对象
    	weiboAuth = new WeiboAuth(activity, "YOUR_WEIBO_APP_KEY",
                "http://www.sharehost.example/index.php/WeiboOauth/callback", "");
    	ssoHandler = new SsoHandler(activity, weiboAuth);
    	// The loaded token decides whether share posts at once or must authorize first.
    	accessToken = TokenStore.loadToken(context);
	}
    
    @Override
	public void authorize() {
		// 1: authorize action
		this.pendingAction = 1;
		// Only pendingAction changes here. The pending text and image URL keep whatever an earlier
		// share left.
		ssoHandler.authorize(authCallback);
	}

	/**
     * 从 Weibo对象中取回 onActivityResult结果并传给认证回调
     */
    public void onAuthActivityResult(int requestCode,
    		int resultCode, Intent data) {
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
 
    @Override
	public void share(String shareTitle, String shareAbstract,
    		String shareUrl, String shareImageUrl, 
    		Bitmap shareImage, Object... params) {
    	// 2: share action
    	this.pendingAction = 2;
    	// Clears values left by an earlier call, so a resumed share uses only this call's title
    	// and image URL.
    	pendingText = pendingImageUrl = null;
    	// Built from a valid token and reused while that token stays valid; a new authorization
    	// drops it (WeiboAuthCallback).
    	if (statusesApi == null || !accessToken.isSessionValid()) {
    		// Reached with no statusesApi yet or with an expired token. A valid token builds the
    		// API; otherwise any cached one is dropped.
    		if (accessToken.isSessionValid()) {
    			statusesApi = new StatusesAPI(accessToken);    			
    		} else {
    			statusesApi = null;
    			// remember the share so it can be resumed after authorization
    			pendingText = shareTitle;
    			pendingImageUrl = shareImageUrl;
    			// statusesApi is still null here, so nothing is posted now.
    			// WeiboAuthCallback.onComplete calls share again with the saved title and image URL.
    			ssoHandler.authorize(authCallback);
    		}
    	}
    	
    	if (statusesApi != null) {
    		if (requestCallback == null) {
    			// Created on the first post and kept, so every later post reports to the same
    			// callback.
    			requestCallback = new WeiboRequestCallback(SinaWeiboShare.this);
    		}
    		if (!TextUtils.isEmpty(shareImageUrl)) {
    			statusesApi.update(shareTitle, "", "", requestCallback);
    		} else{
    			statusesApi.update(shareTitle, "", "", requestCallback);
    		}
    	}
	}

	@Override
	public boolean isAuthorized() {
		// Checks only the token's validity. It does not check whether statusesApi exists.
		return accessToken.isSessionValid();
   }
}
