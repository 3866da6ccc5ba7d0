package com.renlara.limoner;

import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;

/**
 * onSuccess stores the news in newsStore under its id, then forwards it through onSuccess; the
 * payload there must not be null. onFailure forwards unchanged.
 */
class NewsStoreCallback implements LoadCallback {
    final DataManager dataManager;
    private final LoadCallback callback;

    NewsStoreCallback(DataManager dataManager, LoadCallback callback) {
        this.dataManager = dataManager;
        this.callback = callback;
    }

    public void cacheAndForward(Response response, News news) {
        this.dataManager.newsStore.put(news.id, news);
        this.callback.onSuccess(response, news);
    }

    @Override
    public void onSuccess(Response response, Object payload) {
        cacheAndForward(response, (News) payload);
    }

    public void deliver(Response response, News news) {
        this.callback.onFailure(response, news);
    }

    @Override
    public void onFailure(Response response, Object payload) {
        deliver(response, (News) payload);
    }
}
