/*
 * Handles the answer to loadNews's fetch by id. Success replaces the fragment's news and redraws
 * it. Failure shows a toast with the server message and restores navigation. Both paths stop the
 * spinner that loadNews started.
 */
package com.renlara.limoner.fragment;

import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;

class NewsLoadCallback implements LoadCallback<News> {

	final NewsDetailFragment fragment;
	
	NewsLoadCallback(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(Response response, News e) {
		onNewsLoaded(response, e);

	}

	@Override
	public void onFailure(Response response, News e) {
		onNewsLoadFailed(response, e);

	}
	
	public void onNewsLoaded(Response response, News n) {
		fragment.pullRefresh.onRefreshComplete();
		// onRefreshComplete runs before this check, so the spinner stops even when the fragment is
		// detached.
		if (fragment.getActivity() == null || fragment.isDetached())
			return;
		// Neighbors are cleared so the buttons stay disabled until the neighbors of the new
		// article are found.
		fragment.previousNews = null;
		fragment.nextNews = null;
		fragment.news = n;
		fragment.updateViews();

	}
	
    
    
    public void onNewsLoadFailed(final Response response,
			News news) {
    	ViewUtils.showToast(fragment.getActivity(), "获取文章详情失败"+"  -> "+response.getResult().message);
		fragment.updateNavigation();
		fragment.pullRefresh.onRefreshComplete();
	}

}
