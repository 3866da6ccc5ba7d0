/*
 * When the front of a favorites row is tapped, it opens that news item's detail screen and then
 * closes any swiped-open rows.
 */
package com.renlara.limoner.fragment;

import com.renlara.limoner.LemonActivity;
import com.renlara.limoner.entity.News;

class SwipeItemClickListener extends com.fortysevendeg.swipelistview.BaseSwipeListViewListener {

    final FavoritesFragment fragment;

    SwipeItemClickListener(final FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFrontView(final int position) {
        // the list's first row is the pull-to-refresh header
        final int newsIndex = position - 1;
        // The adapter index is one less than the list position: tapping position 1 opens item 0.
        // Taps on the header (index -1) or past the last row are ignored.
        if (newsIndex >= 0 && newsIndex < fragment.adapter.getCount()) {
            final News news = (News) fragment.adapter.getItem(newsIndex);
            LemonActivity.openNewsDetail(fragment.getActivity().getSupportFragmentManager(), null, news, true, null);

            final com.fortysevendeg.swipelistview.SwipeListView refreshable = fragment.listView.getRefreshableView();
            refreshable.closeOpenedItems();
        }
    }
}
