package com.renlara.limoner;

import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;

/**
 * onFailure does not forward directly: it first looks newsId up in the local cache. onSuccess
 * stores the news in newsStore and forwards it.
 */
class NewsCacheCallback implements LoadCallback {
    final DataManager dataManager;
    private final LoadCallback callback;
    private final int newsId;

    NewsCacheCallback(DataManager dataManager, LoadCallback callback, int newsId) {
        this.dataManager = dataManager;
        this.callback = callback;
        this.newsId = newsId;
    }

    public void cacheAndForward(Response response, News news) {
        // news must not be null; it is keyed by its own id, not by newsId.
        this.dataManager.newsStore.put(news.id, news);
        this.callback.onSuccess(response, news);
    }

    @Override
    public void onSuccess(Response response, Object payload) {
        cacheAndForward(response, (News) payload);
    }

    public void loadFromCache(Response response, News news) {
        new NewsByIdLoadTask(this, this.newsId, this.callback, response).execute(new Void[0]);
    }

    @Override
    public void onFailure(Response response, Object payload) {
        loadFromCache(response, (News) payload);
    }
}
