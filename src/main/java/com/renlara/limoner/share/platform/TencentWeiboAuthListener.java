/*
 * Receives the Tencent Weibo SSO outcome for one TencentWeiboShare and works directly on that
 * channel's package-visible fields. On success it persists the token fields, rebuilds owner.api,
 * and then either replays a share that was waiting or reports the token for a plain authorize,
 * depending on pendingAction. On failure it drops the pending post and reports the error. When the
 * client app is missing or its version does not match, it opens the SDK's Authorize activity
 * instead and leaves the pending post in place for refresh.
 */
package com.renlara.limoner.share.platform;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;

/**
 * Saves the token under the keys loadSavedAccount reads, so later TencentWeiboShare instances restore the
 * session.
 */
class TencentWeiboAuthListener implements OnAuthListener {
	/**
	 * The channel whose fields this listener reads and clears; the fields are shared with it, not
	 * copied.
	 */
	final TencentWeiboShare owner;
	TencentWeiboAuthListener(TencentWeiboShare owner){
		this.owner = owner;
	}
	
	@Override
	public void onAuthFail(int result, String err) {
		// The failure is reported here, so refresh must not send the post again.
		owner.pendingText = null;
		owner.pendingImageUrl = null;
		if(owner.listener != null){
			// Reports the action that was in progress (1 from authorize, 2 from share) together
			// with the SDK's error text.
			owner.listener.onError(owner, owner.pendingAction, new Throwable(err));
		}
	}

	@Override
	public void onAuthPassed(String name, WeiboToken token) {
		Util.saveSharePersistent(owner.activity.getApplicationContext(),
				"ACCESS_TOKEN", token.accessToken);
		// Stored as text; loadSavedAccount parses it back with Long.valueOf.
		Util.saveSharePersistent(owner.activity.getApplicationContext(),
				"EXPIRES_IN", String.valueOf(token.expiresIn));
		Util.saveSharePersistent(owner.activity.getApplicationContext(),
				"OPEN_ID", token.openID);
		Util.saveSharePersistent(owner.activity.getApplicationContext(),
				"OPEN_KEY", token.omasKey);
		// An empty refresh token is stored.
		Util.saveSharePersistent(
				owner.activity.getApplicationContext(),
				"REFRESH_TOKEN", "");
		Util.saveSharePersistent(owner.activity.getApplicationContext(),
				"NAME", name);
		// NICK gets the same value as NAME, because the callback supplies only one name.
		Util.saveSharePersistent(owner.activity.getApplicationContext(),
				"NICK",
				name);
		// clientId is the numeric APP_KEY that the TencentWeiboShare constructor read from the SDK
		// config.
		Util.saveSharePersistent(owner.activity.getApplicationContext(),
				"CLIENT_ID", owner.clientId);
		// Authorization time in seconds since the epoch, not ms.
		Util.saveSharePersistent(owner.activity.getApplicationContext(),
				"AUTHORIZETIME",
				String.valueOf(System.currentTimeMillis() / 1000l));
		
		// The in-memory account mirrors what was just saved. No refresh token is set on it,
		// matching the empty stored value.
		AccountModel account = new AccountModel();
		account.setAccessToken(token.accessToken);
		account.setExpiresIn(token.expiresIn);
		account.setOpenID(token.openID);
		account.setOpenKey(token.omasKey);
		account.setName(name);
		account.setNike(name);
		// api is replaced before the replay, so share's isAuthorized check can pass and it posts
		// instead of authorizing again.
		owner.api = new WeiboAPI(account);
		// Replays only a share that was waiting on authorization; a plain authorize (pendingAction
		// 1) posts nothing here.
		if(owner.pendingAction == 2){
		    // Text and image are handed over as arguments, which keeps them even though share
		    // clears the fields.
		    owner.share(owner.pendingText, null, null, owner.pendingImageUrl, null);
		    owner.pendingText = null;
		    owner.pendingImageUrl = null;
		}
		// Only a plain authorize reports the token. A share reports through onResult instead.
		if(owner.pendingAction == 1 && owner.listener != null){
			Bundle bundle = new Bundle();
			bundle.putString("access_token", token.accessToken);
			bundle.putString("open_id", token.openID);
			bundle.putLong("expires_in", token.expiresIn);
			owner.listener.onComplete(owner, owner.pendingAction, bundle);
		}
	}	
	@Override
	public void onWeiBoNotInstalled() {
		// Without the Weibo client this falls back to the SDK's Authorize activity. pendingText
		// and pendingImageUrl stay set, so refresh can resend the post later.
		Intent authWB = new Intent(owner.activity, Authorize.class);
		owner.activity.startActivity(authWB);
	}
	
	@Override
	public void onWeiboVersionMisMatch() {
		// A client version mismatch takes the same fallback as a missing client, and the pending
		// post is kept as well.
		Intent authWB = new Intent(owner.activity, Authorize.class);
		owner.activity.startActivity(authWB);
	}
}
