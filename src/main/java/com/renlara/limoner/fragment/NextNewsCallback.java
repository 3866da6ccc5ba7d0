/*
 * Finds the item that follows the fragment's current news in a returned list and stores it as
 * nextNews. Both success and failure end in updateNavigation.
 */
package com.renlara.limoner.fragment;

import com.renlara.common.log.Logger;
import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;

class NextNewsCallback implements LoadCallback<News> {

	final NewsDetailFragment fragment;
	
	NextNewsCallback(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(Response response, News e) {
		onNextLoaded(response, e);

	}

	@Override
	public void onFailure(Response response, News e) {
		onNextFailed(response, e);

	}
	
	public void onNextLoaded(Response response, News n) {
		if (n.newsList != null && n.newsList.size() > 0) {
			if (n.newsList != null) {
				int size = n.newsList.size();
				// indexOf matches through News.equals. For example, index 3 in a list of 10 sets
				// item 4, while the last index, 9, leaves nextNews as it was.
				int newsIndex = n.newsList.indexOf(fragment.news);
				if (newsIndex != -1) {
					int nextIndex = newsIndex + 1;					

					if (nextIndex > 0) {
						if (nextIndex < size)
							fragment.nextNews = n.newsList.get(nextIndex);
					}
				}
			}
		}

		fragment.updateNavigation();

	}

	public void onNextFailed(Response response, News e) {
		Logger.log(this, response.getResult().message);
		fragment.updateNavigation();
	}

}
