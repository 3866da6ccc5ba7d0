/*
 * Callback for a category's first load. It always shows the list that arrived on the controller's
 * page view. It then starts a network refresh unless the list is non-empty and its first item's
 * startTime is null.
 */
package com.renlara.limoner;

import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;

/**
 * 栏目文章加载完成
 *
 */
class CategoryLoadCallback implements LoadCallback<News> {
    final NewsPageController controller;

    CategoryLoadCallback(NewsPageController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(Response response, News result) {
        if ((result.newsList != null) && (result.newsList.size() > 0)) {
            controller.pageView.setNewsList(result.newsList);
            // A non-null startTime on the first item triggers the refresh. Otherwise the cached
            // list stays as shown.
            if (result.newsList.get(0).startTime != null) {
                controller.showStatement(R.string.statement_refresh);
                controller.refreshNews();
            }
        } else {
            controller.pageView.setNewsList(result.newsList);
            controller.showStatement(R.string.statement_refresh);
            controller.refreshNews();
        }
    }

    @Override
    public void onFailure(Response response, News result) {
        controller.showStatement(R.string.statement_refresh);
        controller.refreshNews();
    }
}
