// Stand-in for StatusesAPI of the Sina Weibo SDK (com.sina.weibo.sdk.openapi.legacy). Nothing is
// sent: update reports on the main thread the posted status as JSON, an error for an expired token,
// or the error that standin.SdkOutcome asks for.
package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import standin.SdkOutcome;

public class StatusesAPI {
	final Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** Posts content as a status; lat and lon place it. */
	public void update(final String content, final String lat, final String lon,
			final RequestListener listener) {
		final int outcome = SdkOutcome.next;
		SdkOutcome.post(() -> {
			if (!accessToken.isSessionValid()) {
				listener.onError(new WeiboException("expired token"));
			} else if (outcome == SdkOutcome.ERROR) {
				listener.onError(new WeiboException("update failed"));
			} else {
				try {
					listener.onComplete(new JSONObject().put("id", System.currentTimeMillis())
							.put("text", content).put("uid", accessToken.getUid()).toString());
				} catch (JSONException e) {
					listener.onError(new WeiboException(e.getMessage()));
				}
			}
		});
	}
}
