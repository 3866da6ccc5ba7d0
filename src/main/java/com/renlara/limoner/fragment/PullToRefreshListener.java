/*
 * Pull-from-end handler for the favorites list. It requests the next page starting at the
 * adapter's current row count (20 rows loaded means it starts at 20), and the results go to
 * LoadMoreCallback.
 */
package com.renlara.limoner.fragment;

class PullToRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<com.fortysevendeg.swipelistview.SwipeListView> {

    final FavoritesFragment fragment;

    PullToRefreshListener(final FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(final com.handmark.pulltorefresh.library.PullToRefreshBase<com.fortysevendeg.swipelistview.SwipeListView> refreshView) {
        fragment.loadFavorites(fragment.adapter.getCount(), fragment.loadMoreCallback);
    }

}
