/*
 * Callback for refreshes and newer-news pulls. A non-empty list goes to the page view, an empty or
 * null list toasts that there are no newer articles, and a failure toasts the server message. Each
 * path ends with hideStatement, which clears the loading flag.
 */
package com.renlara.limoner;

import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;

/**
 * 刷新完成（new action）
 *
 */
class RefreshCallback implements LoadCallback<News> {
    final NewsPageController controller;

    RefreshCallback(NewsPageController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(Response response, News result) {
        if ((result.newsList != null) && (result.newsList.size() > 0)) {
            controller.pageView.setNewsList(result.newsList);
        } else
            ViewUtils.showToast(controller.activity, "没有更新的文章了!");
        controller.hideStatement();
    }

    @Override
    public void onFailure(Response response, News result) {
        ViewUtils.showToast(controller.activity, "更新失败了 --> " + response.getResult().message);
        controller.hideStatement();
    }
}
