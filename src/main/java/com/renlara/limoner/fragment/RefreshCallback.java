/*
 * Handles a page-0 fetch for the favorites list. A non-empty result replaces all rows; an empty
 * one shows a prompt to go find articles and leaves the current rows as they are. Success and
 * failure both call onRefreshComplete, which ends the indicator InitialLoadCallback started.
 */
package com.renlara.limoner.fragment;

import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;

class RefreshCallback implements LoadCallback<News> {

    final FavoritesFragment fragment;

    RefreshCallback(final FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final Response response, final News news) {
        if (news == null || news.newsList == null || news.newsList.size() <= 0) {
            ViewUtils.showToast(fragment.getActivity(), "你还未收藏哦，去找找自己喜欢的文章吧！");
        } else {
            // Clear, then add: since the list already exists, addItems copies the new rows into it
            // rather than adopting the list.
            fragment.adapter.clear();
            fragment.adapter.addItems(news.newsList);
            fragment.adapter.notifyDataSetChanged();
        }

        fragment.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(final Response payload, final News data) {
        ViewUtils.showToast(fragment.getActivity(), "获取收藏列表失败了！ -> " + payload.getResult().message);
        fragment.listView.onRefreshComplete();
    }
}
