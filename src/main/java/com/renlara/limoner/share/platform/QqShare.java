/*
 * QQ channel: creates the Tencent SDK instance, restores any stored session, and sends login or
 * share requests whose callbacks all go to one QqAuthListener. Each request sets pendingAction
 * before calling the SDK, because the listener routes on that value.
 */
package com.renlara.limoner.share.platform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.renlara.common.log.Logger;
import com.renlara.limoner.R;
import com.renlara.limoner.share.ShareChannel;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QqShare extends ShareChannel{
	private QqAuthListener authListener;
	Tencent tencent;
	Activity activity;
	public QqShare(Activity context){
		super();
		shareType = 2;
		activity = context;
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
		authListener = new QqAuthListener(this);
		
		Bundle session = QqSession.readSession(activity);
		String token = session.getString("access_token");
		if(!TextUtils.isEmpty(token)){
			tencent.setOpenId(session.getString("open_id"));
			// Turns the stored absolute expiry in ms back into seconds left. For example, an
			// expiry of now + 3,600,000 gives 3600, and an expiry already passed gives a negative
			// count.
			long expires = (session.getLong("expires_in") - System.currentTimeMillis()) / 1000L;
			tencent.setAccessToken(token, String.valueOf(expires));
		}
	}
	
	@Override
	public void authorize() {
		pendingAction = 1;
		tencent.login(activity, "all", authListener);
	}

	@Override
	public void share(String content, String abstr, String url, String imgUrl,
			Bitmap thumb, Object... others) {
		pendingAction = 2;
		// The first extra argument chooses QZone when its string form is "true", in any case; any
		// other value shares to QQ. A null first element throws NullPointerException.
		boolean qzone = false;
		if(others != null && others.length > 0){
			qzone = Boolean.valueOf(others[0].toString());
		}
		if(TextUtils.isEmpty(abstr)){
			abstr = "";
		}
		final Bundle params = new Bundle();
		Logger.log("TencentQQ", "share() isQZoneShare="+qzone);
		// QZone takes the image URL as a list, while QQ takes it as a single string.
		if (qzone) {
			params.putString("title", content);
			params.putString("summary", abstr);
			params.putString("targetUrl", url);
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(imgUrl);
			params.putStringArrayList("imageUrl", urls);
			tencent.shareToQzone(activity, params, authListener);
		} else {
			params.putString("targetUrl", url);
			params.putString("title", content);
			params.putString("imageUrl", imgUrl);
			params.putString("summary", abstr);
			params.putString("appName", activity.getString(R.string.app_name));
			params.putInt("req_type",1);
			params.putInt("cflag",2);
			tencent.shareToQQ(activity, params, authListener);
		}
	}

	@Override
	public boolean isAuthorized() {
		return tencent.isSessionValid();
	}
}
