/*
 * Handles the page requested by pulling the end of the favorites list. A non-empty result is
 * appended after the existing rows, and an empty one shows a no-more-articles toast. Both success
 * and failure end with onRefreshComplete, so the list can be pulled again.
 */
package com.renlara.limoner.fragment;

import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;

class LoadMoreCallback implements LoadCallback<News> {

    final FavoritesFragment fragment;

    LoadMoreCallback(final FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final Response response, final News news) {
        if (news == null || news.newsList == null || news.newsList.size() <= 0) {
            ViewUtils.showToast(fragment.getActivity(), "没有更多的文章了！");
        } else {
            // Appending matches the offset PullToRefreshListener sent, which was the row count at
            // the time of the pull.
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
