/*
 * Handles the server reply to an unfavorite request. Success always shows a toast, then removes
 * the returned news from the adapter if the payload carries one; failure shows the server message.
 * DeleteClickListener has already removed the row, and removing an item that is already gone
 * changes nothing.
 */
package com.renlara.limoner.fragment;

import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.entity.Response;
import com.renlara.limoner.request.NewsIdsPayload;

class RemoveCallback implements LoadCallback<NewsIdsPayload> {

    final FavoritesFragment fragment;

    RemoveCallback(final FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Response response, NewsIdsPayload payload) {
        ViewUtils.showToast(fragment.getActivity(), "取消收藏成功!");

        if (payload == null || payload.news == null) {
            return;
        }

        fragment.adapter.removeItem(payload.news);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Response payload, NewsIdsPayload data) {
        ViewUtils.showToast(fragment.getActivity(), "取消收藏失败 " + " -> " + payload.getResult().message);
    }
}
