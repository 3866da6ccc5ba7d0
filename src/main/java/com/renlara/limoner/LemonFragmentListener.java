package com.renlara.limoner;

import android.os.Bundle;

import com.renlara.limoner.entity.News;
import com.renlara.limoner.fragment.LifecycleListener;

/**
 * Listener for the advertise fragment. When that fragment is destroyed, a push intent opens that news;
 * otherwise the front cover page is added once.
 */
class LemonFragmentListener implements LifecycleListener {

	final LemonActivity activity;

	LemonFragmentListener(LemonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFragmentCreate() {
		activity.getSlidingMenu().setSlidingEnabled(false);
	}

	@Override
	public void onFragmentDestroy() {
		activity.getSlidingMenu().setSlidingEnabled(true);

		// 新闻详细页
		Bundle b = activity.getIntent().getExtras();
		if (b != null && b.get("key_push_news") != null) {
			News news = (News) b.get("key_push_news");
			LemonActivity.openNewsDetail(
					activity.getSupportFragmentManager(),
					news,
					activity);
		} else {
			if (activity.frontCoverFragment == null) { // add the front cover
				activity.frontCoverFragment = activity.addFrontCoverFragment();
			}
		}
	}
}
