/*
 * Handles a tap on a favorites row's delete button. It reads the News stored in the button's tag
 * and asks DataManager to unfavorite it with the fragment's removeCallback.
 */
package com.renlara.limoner.fragment;

import android.view.View;

import com.renlara.limoner.DataManager;
import com.renlara.limoner.entity.News;

class DeleteClickListener implements View.OnClickListener {

    final FavoritesAdapter adapter;

    DeleteClickListener(final FavoritesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        final News news = (News) v.getTag();
        DataManager.getInstance().unfavoriteNews(news, adapter.fragment.removeCallback);

        // The row leaves the list right away, without waiting for the server reply.
        adapter.removeItem(news);
        adapter.notifyDataSetChanged();

        // Any swiped-open rows are closed only while rows remain.
        if (adapter.getCount() > 0) {
            final com.fortysevendeg.swipelistview.SwipeListView refreshable = adapter.fragment.listView.getRefreshableView();
            refreshable.closeOpenedItems();
        }
    }
}
