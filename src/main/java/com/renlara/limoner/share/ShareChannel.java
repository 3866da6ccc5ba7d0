/*
 * Base for share targets. Subclasses set pendingAction, run authorize or share, and report to the
 * listener together with the action that was pending.
 */
package com.renlara.limoner.share;

import android.graphics.Bitmap;

public abstract class ShareChannel {
	protected int shareType;
	// 1 while authorizing, 2 while sharing
	public int pendingAction = 0;
	public ShareListener listener;
	
	public void setListener(ShareListener listener){
		this.listener = listener;
	}
	
	public abstract void authorize();
	public abstract void share(String content, String abstr, String url, String imgUrl, Bitmap thumb, Object... others);
	public abstract boolean isAuthorized();
	
	public int getShareType(){
		return shareType;
	}
}
