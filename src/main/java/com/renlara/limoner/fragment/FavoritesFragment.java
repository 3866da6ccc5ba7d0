/*
 * Lists the user's favorite news in a pull-to-refresh swipe list. On first creation it builds the
 * list and adapter, then asks DataManager for favorites through InitialLoadCallback, which may
 * fetch page 0 through RefreshCallback. Pulling from the end requests the next page, starting at
 * the current row count, through LoadMoreCallback. Rows swipe open to show a delete button.
 * addFavorite and removeFavorite change the adapter and mark the list for a redraw in onResume.
 */
package com.renlara.limoner.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlara.limoner.DataManager;
import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.R;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.request.NewsIdsPayload;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;

/**
 * Shows favorites news list of a user.
 */
public class FavoritesFragment extends LifecycleFragment {

    PullToRefreshSwipeListView listView;

    FavoritesAdapter adapter;

    private View rootView;

    // 从其它页面修改了收藏列表后，置为true，在onResume时刷新列表
    private boolean needsRefresh;

    /**
     * Page size for loading favorites.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Each callback is made once per fragment and reused for every request of its kind.
     */
    private LoadCallback<News> initialLoadCallback = new InitialLoadCallback(this);

    LoadCallback<News> refreshCallback = new RefreshCallback(this);

    LoadCallback<News> loadMoreCallback = new LoadMoreCallback(this);

    LoadCallback<NewsIdsPayload> removeCallback = new RemoveCallback(this);

    /**
     * Passes the offset through with the fixed page size of 20: PullToRefreshListener passes the
     * current row count, and the page-0 fetches pass 0.
     */
    final void loadFavorites(final int startIndex, final LoadCallback<News> callback) {
        DataManager.getInstance().loadFavoritesPage(startIndex, PAGE_SIZE, callback);
    }

    public void addFavorite(News news) {
        // A new favorite goes to the top; the list is redrawn later, in onResume.
        adapter.addItem(news, 0);
        this.needsRefresh = true;
    }

    public void removeFavorite(News news) {
        adapter.removeItem(news);
        this.needsRefresh = true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The root view is kept across view recreation, so the list setup and the initial load run
        // only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_favorites, null);
            TextView titleText = (TextView) rootView.findViewById(R.id.action_bar_title);
            titleText.setText(getResources().getString(R.string.favorites));

            listView = (PullToRefreshSwipeListView) rootView.findViewById(R.id.fragment_favorites_list);
            // Pulling is allowed only from the bottom, which is used for paging.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            listView.setOnRefreshListener(new PullToRefreshListener(this));

            SwipeListView refreshable = listView.getRefreshableView();
            refreshable.setEmptyView(inflater.inflate(R.layout.row_favorites_empty, null));
            adapter = new FavoritesAdapter(this, getActivity());
            refreshable.setAdapter(adapter);
            refreshable.setSwipeListViewListener(new SwipeItemClickListener(this));

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            refreshable.setSwipeMode(3);
            // The left offset is the screen width minus the delete button's width, e.g. a 1080 px
            // screen and a 180 px button give 900.
            refreshable.setOffsetLeft(displayMetrics.widthPixels - getResources().getDimension(R.dimen.favorites_item_delete_width));

            // The first load goes through getFavorites, and its callback decides whether page 0 is
            // fetched.
            DataManager.getInstance().getFavorites(initialLoadCallback);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the changes from addFavorite or removeFavorite made since the last resume, then
        // clears the flag so the redraw happens only once.
        if (this.needsRefresh) {
            adapter.notifyDataSetChanged();
            this.needsRefresh = false;
        }
    }
}
