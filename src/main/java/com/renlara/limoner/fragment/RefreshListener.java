/*
 * Pulling from the start loads the previous news and pulling from the end loads the next;
 * updateNavigation enables a direction only when that neighbor exists.
 */
package com.renlara.limoner.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

	final NewsDetailFragment fragment;
	
	RefreshListener(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		fragment.loadNews(fragment.previousNews.id);

	}
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		fragment.loadNews(fragment.nextNews.id);
	}

}
