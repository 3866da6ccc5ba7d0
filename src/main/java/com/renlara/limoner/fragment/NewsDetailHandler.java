package com.renlara.limoner.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Restarts shake detection when the delayed RESTART_SHAKE arrives. Other messages go through normal
 * dispatch.
 */
class NewsDetailHandler extends Handler {
	
	final NewsDetailFragment fragment;

	NewsDetailHandler(NewsDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case NewsDetailFragment.RESTART_SHAKE:
			// shakeDetector is null after onDestroy.
			if (fragment.shakeDetector != null) {
				fragment.shakeDetector.start();
			}
			break;
		default:
			super.dispatchMessage(msg);
			break;
		}
	}
}
