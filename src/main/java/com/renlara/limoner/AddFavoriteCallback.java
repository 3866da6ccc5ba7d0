/*
 * Decorates the caller's callback for a favourite-add request. Both outcomes are forwarded with a
 * payload that is never null, and only success then updates the DataManager's local favourites for
 * this news.
 */
package com.renlara.limoner;

import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;
import com.renlara.limoner.request.NewsIdsPayload;

/**
 * Wraps the caller's callback, which must not be null.
 */
class AddFavoriteCallback implements LoadCallback<NewsIdsPayload> {
    /**
     * The DataManager whose updateLocalFavorite is called after a success.
     */
    final DataManager factory;
    /**
     * Placed into substitute payloads and passed to updateLocalFavorite.
     */
    private final News news;
    private final LoadCallback<NewsIdsPayload> callback;

    AddFavoriteCallback(DataManager factory, News news, LoadCallback<NewsIdsPayload> callback) {
        this.factory = factory;
        this.news = news;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Response response, NewsIdsPayload data) {
        // A null payload is replaced by one carrying this news, so the caller always learns which
        // item it was.
        if (data == null) {
            data = new NewsIdsPayload();
            data.news = news;
        }
        // If the caller's onSuccess throws, the local update below is skipped.
        callback.onSuccess(response, data);
        // The news is added to the local favourites only on success, and only after the caller has been told.
        // Failure leaves it unchanged.
        factory.updateLocalFavorite(news, false);
    }

    @Override
    public void onFailure(Response response, NewsIdsPayload data) {
        if (data == null) {
            data = new NewsIdsPayload();
            data.news = news;
        }
        callback.onFailure(response, data);
    }
}
