/*
 * Callback for a load-more request. A non-empty list goes to the page view, an empty or null list
 * toasts that there are no more articles, and a failure toasts the server message. Both paths call
 * hideStatement, which clears the controller's loading flag so the next pull is accepted.
 */
package com.renlara.limoner;

import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;

/**
 * 获取更多完成
 *
 */
class LoadMoreCallback implements LoadCallback<News> {

    final NewsPageController controller;

    LoadMoreCallback(NewsPageController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(Response response, News result) {
        if ((result.newsList != null) && (result.newsList.size() > 0)) {
            controller.pageView.setNewsList(result.newsList);
        } else
            ViewUtils.showToast(controller.activity, "没有文章了!");
        controller.hideStatement();
    }

    @Override
    public void onFailure(Response response, News result) {
        ViewUtils.showToast(controller.activity, "获取更多失败了 --> " + response.getResult().message);
        controller.hideStatement();
    }
}
