/*
 * Posts text, or text with an image URL, to Tencent Weibo through the SDK's WeiboAPI, and
 * authorizes first when no valid token exists. The constructor reads the app credentials from the
 * SDK config and restores any saved account. share either posts at once, or stores the post in
 * pendingText and pendingImageUrl and calls authorize. TencentWeiboAuthListener then rebuilds api
 * and replays the post, or refresh retries it later. Post outcomes arrive in onResult and go to
 * the listener tagged with the current pendingAction.
 */
package com.renlara.limoner.share.platform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renlara.limoner.share.ShareChannel;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

/**
 * Tencent Weibo channel. Post results come back through onResult.
 */
public class TencentWeiboShare extends ShareChannel implements HttpCallback{
	/**
	 * Used to start activities and for its application context, under which every token key is
	 * stored and read.
	 */
	Activity activity;
	/**
	 * Null until a saved token is loaded or an authorization passes; isAuthorized depends on it.
	 */
	WeiboAPI api;
	long clientId;
	private String appSecret;
	/**
	 * Hold a post that is waiting for authorization, and are null whenever no replay is wanted.
	 */
	String pendingText;
	String pendingImageUrl;
	
	public TencentWeiboShare(Activity context){
		super();
		shareType = 3;
		activity = context;
		// Long.valueOf throws NumberFormatException if APP_KEY is missing or not numeric.
		clientId = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
		appSecret = Util.getConfig().getProperty("APP_KEY_SEC");
		loadSavedAccount();
	}
	
	/**
	 * Builds api only when a token was saved, so isAuthorized stays false until one exists.
	 * EXPIRES_IN must then hold a number.
	 */
	private void loadSavedAccount(){
		String tok = Util.getSharePersistent(activity.getApplicationContext(), "ACCESS_TOKEN");
		if(!TextUtils.isEmpty(tok)){
			AccountModel account = new AccountModel(tok);
			account.setExpiresIn(Long.valueOf(Util.getSharePersistent(activity.getApplicationContext(), "EXPIRES_IN")));
			account.setOpenID(Util.getSharePersistent(activity.getApplicationContext(), "OPEN_ID"));
			account.setOpenKey(Util.getSharePersistent(activity.getApplicationContext(), "OPEN_KEY"));
			account.setRefreshToken(Util.getSharePersistent(activity.getApplicationContext(), "REFRESH_TOKEN"));
			account.setName(Util.getSharePersistent(activity.getApplicationContext(), "NAME"));
			account.setNike(Util.getSharePersistent(activity.getApplicationContext(), "NICK"));
			api = new WeiboAPI(account);
		}
	}

	@Override
	public void authorize() {
		pendingAction = 1;
		// A new listener bound to this instance is registered on every authorize, so its callbacks
		// update this channel's fields.
		AuthHelper.register(activity.getApplicationContext(), clientId, appSecret, new TencentWeiboAuthListener(this));
		AuthHelper.auth(activity.getApplicationContext(), "");
	}

	@Override
	public void share(String content, String abstr, String url, String imgUrl,
			Bitmap thumb, Object... others) {
		// Fields are cleared first so an older post is never replayed. They are kept only when
		// authorization must run first, for onAuthPassed or refresh to resend.
		pendingAction = 2;
		pendingText = null;
		pendingImageUrl = null;
		if(!isAuthorized()){
			pendingText = content;
			pendingImageUrl = imgUrl;
			authorize();
			// authorize sets pendingAction to 1, so it is put back to 2 here; onAuthPassed then
			// replays the post instead of reporting a token.
			pendingAction = 2;
		}else{
			if(!TextUtils.isEmpty(imgUrl)){
				// With an image URL the post goes through addPicUrl, otherwise through addWeibo.
				// Both report back to onResult, because this is passed as their callback.
				api.addPicUrl(activity, content, "json", 0.0, 0.0, imgUrl, 0, 0, this, null, 4);
			} else{
				api.addWeibo(activity, content, "json", 0.0, 0.0, 0, 0, this, null, 4);
			}
		}
	}

	@Override
	public boolean isAuthorized() {
		// A missing api and an expired session both count as unauthorized, which sends share into
		// authorize.
		return api != null && !api.isAuthorizeExpired(activity.getApplicationContext());
	}
	
	/**
	 * When not yet authorized, reloads the account saved by an authorization that finished
	 * elsewhere and retries the pending post. If the reload still leaves it unauthorized, share
	 * starts authorize again.
	 */
	public void refresh(){
		if(!isAuthorized()){
			loadSavedAccount();
			// An empty pendingText counts as nothing to resend, so no replay happens without text.
			if(pendingAction == 2 && !TextUtils.isEmpty(pendingText)){
				// Only the text and image are kept for a replay.
				share(pendingText, null, null, pendingImageUrl, null);
			}
		}
	}
	
	@Override
	public void onResult(Object object) {
		// A null result is ignored, and the listener hears nothing for it.
		if(object != null){
			ModelResult result = (ModelResult)object;
			// Expiry is tested before success, so an expired result is never reported as complete.
			if(result.isExpires() && listener != null){
				listener.onError(this, pendingAction, new Throwable(result.getError_message()));
			} else if(result.isSuccess() && listener != null){
				listener.onComplete(this, pendingAction, null);
			} else if(listener != null){
				listener.onError(this, pendingAction, new Throwable(result.getError_message()));
			}
		}
	}

}
