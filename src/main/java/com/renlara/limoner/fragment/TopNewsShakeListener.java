/*
 * Turns a shake on the news detail screen into a top-news fetch. It keeps no state of its own and
 * drives the fragment's pending request, load callback, detector and handler.
 */
package com.renlara.limoner.fragment;

import com.renlara.limoner.DataManager;
import com.renlara.limoner.util.ShakeListener;

class TopNewsShakeListener implements ShakeListener {
	
	final NewsDetailFragment fragment;
	
	TopNewsShakeListener(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * Replaces the shown article with top news, then pauses detection for RESTART_SHAKE_DELAY until
	 * NewsDetailHandler restarts it.
	 */
	@Override
	public void onShake() {
		if(fragment.pendingRequest!=null){
			// Detaching the older request's callback means only the top-news result reaches
			// newsLoadCallback.
			fragment.pendingRequest.setCallback(null);
		}
		DataManager.getInstance().fetchTopNews(fragment.newsLoadCallback);
		fragment.shakeDetector.stop();
		fragment.handler
				.sendEmptyMessageDelayed(NewsDetailFragment.RESTART_SHAKE,
						NewsDetailFragment.RESTART_SHAKE_DELAY);
	}
}
