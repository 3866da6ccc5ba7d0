/*
 * Handles the result of DataManager.getFavorites for FavoritesFragment. A missing or empty result
 * fetches page 0 with the refresh indicator shown. Otherwise the rows are shown at once, and page
 * 0 is still fetched if the first item has a startTime.
 */
package com.renlara.limoner.fragment;

import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;

class InitialLoadCallback implements LoadCallback<News> {

    final FavoritesFragment fragment;

    InitialLoadCallback(final FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Response response, News news) {
        if (news == null || news.newsList == null || news.newsList.size() <= 0) {
            fragment.loadFavorites(0, fragment.refreshCallback);
            fragment.listView.setRefreshing();
        } else {
            fragment.adapter.addItems(news.newsList);
            fragment.adapter.notifyDataSetChanged();

            // When page 0 arrives, RefreshCallback clears these rows and replaces them.
            if (news.newsList.get(0).startTime != null) {
                fragment.loadFavorites(0, fragment.refreshCallback);
                fragment.listView.setRefreshing();
            }
        }
    }

    @Override
    public void onFailure(Response payload, News data) {
        ViewUtils.showToast(fragment.getActivity(), "获取收藏列表失败了！ -> " + payload.getResult().message);
    }
}
