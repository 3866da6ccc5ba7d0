package com.renlara.limoner.views.pageview;

/**
 * 到顶、到底监听器，提供实现此接口以便触发
 */
public interface OnPullListener {
    /**
     * 下拉到顶
     */
    void onPullTop();

    /**
     * 下拉到底
     */
    void onPullBottom();
}
