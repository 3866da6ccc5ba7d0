/*
 * Drives the news page: it binds the page view and the loading statement overlay, and turns pull
 * events from NewsPageListener into DataManager.loadCategoryPage calls. Results come back through
 * RefreshCallback, LoadMoreCallback and CategoryLoadCallback, which update pageView and call
 * hideStatement. The loading flag is shared state: showStatement sets it, hideStatement clears it,
 * and the listener refuses new pulls while it is set. showCategory must run first, because the
 * three pull-driven load methods do nothing while category is null.
 */
package com.renlara.limoner;

import android.view.View;
import android.widget.TextView;

import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.views.pageview.NewsPageView;
import com.renlara.limoner.views.pageview.OnPullListener;

public class NewsPageController {
    //--------------------------------------------------------------------------------
    //  Ctors
    //--------------------------------------------------------------------------------

    public NewsPageController(LemonActivity activity) {
        this.activity = activity;
        this.pageView = ViewUtils.findView(this.activity, R.id.activity_lemon_pageview);
        // Java runs field initializers before the constructor body, so pageListener is already
        // non-null here.
        pageView.setOnPullListener(pageListener);
        statementView = ViewUtils.findView(this.activity, R.id.statement);
        statementDesc = ViewUtils.findView(this.activity, R.id.statement_desc);
    }

    //--------------------------------------------------------------------------------
    //  Fields
    //--------------------------------------------------------------------------------

    LemonActivity activity;
    NewsPageView pageView;
    private OnPullListener pageListener = new NewsPageListener(this);
    private LoadCallback<News> refreshCallback = new RefreshCallback(this);
    private LoadCallback<News> loadMoreCallback = new LoadMoreCallback(this);
    private LoadCallback<News> categoryCallback = new CategoryLoadCallback(this);
    /**
     * Stays true from showStatement until a callback calls hideStatement. NewsPageListener reads
     * it to drop overlapping pulls.
     */
    boolean loading = false;
    private View statementView;
    private TextView statementDesc;
    private Category category;

    //--------------------------------------------------------------------------------
    //  Others
    //--------------------------------------------------------------------------------

    void showStatement(int text) {
        loading = true;
        statementDesc.setText(text);
        statementView.setVisibility(View.VISIBLE);
    }

    final void hideStatement() {
        loading = false;
        statementView.setVisibility(View.GONE);
    }

    final void refreshNews() {
        if (category != null) {
            DataManager mgr = DataManager.getInstance();
            // Makes the same call loadNewerNews makes on an empty page (anchor id 0), and the
            // result goes to refreshCallback.
            mgr.loadCategoryPage(category, 0, 0, 21, refreshCallback);
        }
    }

    final void loadNewerNews() {
        if (category != null) {
            News first = pageView.getFirst();
            // The first item's id anchors the request. An empty page falls back to 0, the same
            // anchor refreshNews uses.
            int id = first == null ? 0 : first.id.intValue();
            DataManager mgr = DataManager.getInstance();
            mgr.loadCategoryPage(category, id, 0, 21, refreshCallback);
        }
    }

    final void loadMoreNews() {
        if (category != null) {
            News last = pageView.getLast();
            int id = last == null ? 0 : last.id.intValue();
            DataManager mgr = DataManager.getInstance();
            // Anchors on the last item's id and passes 1 where the newer-news path passes 0. The
            // result goes to loadMoreCallback, which toasts when nothing comes back.
            mgr.loadCategoryPage(category, id, 1, 21, loadMoreCallback);
        }
    }

    public void reloadCategory() {
        // Unlike the pull loads, this does not check category, so it passes null on if
        // showCategory has not run.
        DataManager.getInstance().getCategoryNews(category, categoryCallback);
    }

    public void showCategory(Category category) {
        // The category is stored before its news is requested, so the refresh that
        // CategoryLoadCallback may start loads this category.
        this.category = category;
        pageView.setCategory(category);
        pageView.setPage(0);
        DataManager.getInstance().getCategoryNews(category, categoryCallback);
    }
}
