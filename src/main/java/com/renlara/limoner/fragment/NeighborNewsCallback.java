/*
 * Works out the previous and next news for NewsDetailFragment from a loaded category page. When
 * the current news is last on the page, it asks DataManager for the following page through
 * fragment.nextCallback and leaves updateNavigation to that path. Otherwise it calls
 * updateNavigation itself, which it also does after a failure.
 */
package com.renlara.limoner.fragment;

import com.renlara.common.log.Logger;
import com.renlara.limoner.DataManager;
import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;

/**
 * Receives the category list and locates the current news in newsList to choose previous and next.
 */
class NeighborNewsCallback implements LoadCallback<News> {

	final NewsDetailFragment fragment;

	NeighborNewsCallback(NewsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Response response, News e) {
		onNeighborsLoaded(response, e);
	}

	@Override
	public void onFailure(Response response, News e) {
		onNeighborsFailed(response, e);

	}

	public void onNeighborsLoaded(Response response, News n) {
		boolean needUpdate = true;
		// A null newsList skips every lookup but still reaches updateNavigation.
		if (n.newsList != null) {
			int size = n.newsList.size();
			// Relies on News.equals to find fragment.news; -1 leaves both neighbours unset.
			int newsIndex = n.newsList.indexOf(fragment.news);
			if (newsIndex != -1) {
				// Marks the matching entry in the loaded list, which may be a different object
				// from fragment.news.
				n.newsList.get(newsIndex).hasRead = true;
				int previousIndex = newsIndex - 1;
				int nextIndex = newsIndex + 1;
				// At index 0 previousNews keeps its old value. Example: with three items and the
				// current one at 0, there is no previous, nextNews becomes item 1, and
				// updateNavigation runs.
				if (previousIndex >= 0) {
					fragment.previousNews = n.newsList.get(previousIndex);
				}

				// Example: 20 items with the current one at 19 gives nextIndex 20 >= size. The
				// following page is then requested after news.id, and NextNewsCallback calls
				// updateNavigation instead.
				if (nextIndex >= size) {
					needUpdate = false;
					DataManager.getInstance().loadCategoryPage(
							fragment.category, fragment.news.id, 1, 21,
							fragment.nextCallback);
				} else {
					// nextIndex is at least 1 here, since newsIndex is not -1, so this test always
					// passes.
					if (nextIndex > 0) {
						fragment.nextNews = n.newsList.get(nextIndex);
					}
				}
			}
		}
		if (needUpdate)
			fragment.updateNavigation();
	}

	public void onNeighborsFailed(Response response, News e) {
		Logger.log(this, response.getResult().message);
		// Failure keeps whatever neighbours were already set.
		fragment.updateNavigation();
	}

}
