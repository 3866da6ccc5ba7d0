/*
 * Receives Tencent SDK callbacks for one QqShare and routes them by owner.pendingAction. On 1 it
 * stores the session and reports the token, open id and expiry; on 2 it passes the raw JSON
 * response on; on any other value a completion is dropped. Errors and cancels go to the owner's
 * listener with the current action.
 */
package com.renlara.limoner.share.platform;

import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqAuthListener implements IUiListener {
	final QqShare owner;
	QqAuthListener(QqShare owner){
		this.owner = owner;
	}
	
	private void saveSession(JSONObject response){
		String token = null;
		String openId = null;
		long expires = 0L;
		if(owner.tencent.isSessionValid()){
			token = owner.tencent.getAccessToken();
			openId = owner.tencent.getOpenId();
			expires = owner.tencent.getExpiresIn();
			// getExpiresIn is taken as seconds and stored as an absolute time in ms. For example,
			// 7200 at time T is stored as T + 7,200,000.
			QqSession.saveSession(owner.activity, token, openId, expires*1000l+System.currentTimeMillis());
		}
		// The listener is told even when the session was not valid, with a null token and open id
		// and expires_in 0.
		if(owner.listener != null){
			Bundle bundle = new Bundle();
			bundle.putString("access_token", token);
			bundle.putString("open_id", openId);
			bundle.putLong("expires_in", expires);
			owner.listener.onComplete(owner, owner.pendingAction, bundle);
		}
	}
	@Override
	public void onCancel() {
		if(owner.listener != null){
			owner.listener.onCancel(owner, owner.pendingAction);
		}
	}

	@Override
	public void onComplete(JSONObject response) {
		if(owner.pendingAction == 1){
			saveSession(response);
		}else if(owner.pendingAction == 2){
			if(owner.listener != null){
				Bundle bundle = new Bundle();
				bundle.putString("share_response", response.toString());
				owner.listener.onComplete(owner, owner.pendingAction, bundle);
			}
		}
	}

	@Override
	public void onError(UiError e) {
		if(owner.listener != null){
			owner.listener.onError(owner, owner.pendingAction, new Throwable(e.errorDetail));
		}
	}

}
