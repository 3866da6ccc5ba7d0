package com.renlara.limoner.fragment;

class PullToRefreshListener implements com.handmark.pulltorefresh.library.l<com.a.a.d> {

    final FavoritesFragment fragment;

    PullToRefreshListener(final FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(final com.handmark.pulltorefresh.library.e<com.a.a.d> refreshView) {
        // The next page's offset is the number of rows already shown.
        fragment.loadFavorites(fragment.adapter.getCount(), fragment.loadMoreCallback);
    }

}
