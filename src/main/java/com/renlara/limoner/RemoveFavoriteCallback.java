/*
 * Decorates the caller's callback for a favourite-remove request. It follows the same steps as
 * AddFavoriteCallback, except that updateLocalFavorite receives true instead of false.
 */
package com.renlara.limoner;

import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;
import com.renlara.limoner.request.NewsIdsPayload;

/**
 * Wraps the caller's callback, which must not be null.
 */
class RemoveFavoriteCallback implements LoadCallback<NewsIdsPayload> {
    final DataManager factory;
    private final News news;
    private final LoadCallback<NewsIdsPayload> callback;

    RemoveFavoriteCallback(DataManager factory, News news, LoadCallback<NewsIdsPayload> callback) {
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
        // The news leaves the local favourites only on success, after the caller's callback. Failure leaves
        // it unchanged.
        factory.updateLocalFavorite(news, true);
    }

    @Override
    public void onFailure(Response response, NewsIdsPayload data) {
        // The substitute holds the same news, so the caller can match the failure to the item it
        // tried to remove.
        if (data == null) {
            data = new NewsIdsPayload();
            data.news = news;
        }
        callback.onFailure(response, data);
    }
}
