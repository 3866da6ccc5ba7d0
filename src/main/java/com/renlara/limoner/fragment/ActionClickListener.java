/*
 * Handles clicks on the front-cover action: depending on the cover's type it opens the target as a
 * URL or as a news detail, reading cover and handler from the FrontCoverFragment it was given.
 */
package com.renlara.limoner.fragment;

import android.view.View;

import com.renlara.limoner.LemonActivity;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.util.AppLauncher;

class ActionClickListener implements View.OnClickListener {

	final FrontCoverFragment fragment;

	ActionClickListener(FrontCoverFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Only types 2 and 3 act; any other type makes the click do nothing.
		switch (fragment.cover.type) {
		case 2:
			AppLauncher.openUrl(fragment.getActivity(), fragment.cover.target);
			break;
		case 3:
			News news = new News();
			// For type 3 the target must hold a decimal integer, e.g. "42" gives news id 42.
			news.id = Integer.valueOf(fragment.cover.target);
			LemonActivity.openNewsDetail(fragment.getFragmentManager(), news, null);
			// Removing pending message 1 first leaves one message 1 queued instead of several.
			fragment.handler.removeMessages(1);
			fragment.handler.sendEmptyMessage(1);
			break;
		}
	}

}
