/*
 * Relays the result of a Sina Weibo API request to the SinaWeiboShare listener. Successful
 * responses, text or binary, are reported under the key share_response only when pendingAction is
 * 2. IO and API errors are reported for any pendingAction, each wrapped in a new Throwable.
 */
package com.renlara.limoner.weibo;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WeiboRequestCallback implements RequestListener{
	final SinaWeiboShare shareHost;
	
	public WeiboRequestCallback(SinaWeiboShare share) {
		shareHost = share;
	}

	@Override
	public void onComplete(String response) {
		if (shareHost.listener != null && 
        		shareHost.pendingAction == 2) {
			Bundle result = new Bundle();
			result.putString("share_response", response);
        	shareHost.listener.onComplete(shareHost,
        			shareHost.pendingAction, result);   		
    	}
	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream responseOS) {
		if (shareHost.listener != null && 
        		shareHost.pendingAction == 2) {
			Bundle result = new Bundle();
			// The binary body is copied into a byte array, so the listener finds it under the same
			// key as the text case.
			result.putByteArray("share_response", responseOS.toByteArray());
        	shareHost.listener.onComplete(shareHost,
        			shareHost.pendingAction, result);    		
    	}
	}

	@Override
	public void onIOException(IOException e) {
		if (shareHost.listener != null) {
        	shareHost.listener.onError(shareHost,
        			shareHost.pendingAction, new Throwable(e));    		
    	}
	}

	@Override
	public void onError(WeiboException e) {
		if (shareHost.listener != null) {
        	shareHost.listener.onError(shareHost,
        			shareHost.pendingAction, new Throwable(e));    		
    	}
	}

}
