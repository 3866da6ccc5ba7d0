/*
 * Pull listener for the news page. A pull at the top shows the refresh statement and loads newer
 * news, and a pull at the bottom shows the load-more statement and loads older items. While
 * controller.loading is set, either pull is turned away with a toast.
 */
package com.renlara.limoner;

import com.renlara.limoner.views.pageview.OnPullListener;

class NewsPageListener implements OnPullListener {
    final NewsPageController controller;

    //--------------------------------------------------------------------------------
    //  Ctors
    //--------------------------------------------------------------------------------

    NewsPageListener(NewsPageController controller) {
        this.controller = controller;
    }

    //--------------------------------------------------------------------------------
    //  Listener Implementations
    //--------------------------------------------------------------------------------

    @Override
    public void onPullTop() {
        // showStatement runs before the request, so loading is already true when it starts. Any
        // further pull is refused until a callback hides the statement.
        if (!controller.loading) {
            controller.showStatement(R.string.statement_refresh);
            controller.loadNewerNews();
        } else
            ViewUtils.showToast(controller.activity, "小柠正在获取，不要着急哈。");
    }

    @Override
    public void onPullBottom() {
        if (!controller.loading) {
            controller.showStatement(R.string.statement_more);
            controller.loadMoreNews();
        } else
            ViewUtils.showToast(controller.activity, "小柠正在获取，不要着急哈。");
    }
}
