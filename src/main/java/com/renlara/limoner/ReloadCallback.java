/*
 * Receives the outcome of the add-favourites request for InitialNewsLoadTask and starts the first
 * favourites page load through that task's dataManager.
 */
package com.renlara.limoner;

import com.renlara.limoner.entity.Response;
import com.renlara.limoner.request.NewsIdsPayload;

/**
 * Both callback paths load the first favourites page (offset 0, 20 items); the response and payload are
 * never read.
 */
class ReloadCallback implements LoadCallback {
    final InitialNewsLoadTask task;

    ReloadCallback(InitialNewsLoadTask task) {
        this.task = task;
    }

    /**
     * Failure also reloads, so the favourites page loads even when the add request fails. The
     * counter-1 rows were already deleted before the request ran.
     */
    public void reloadOnFailure(Response response, NewsIdsPayload newsPayload) {
        this.task.dataManager.loadFavoritesPage(0, 20, null);
    }

    @Override
    public void onSuccess(Response response, Object payload) {
        reloadOnSuccess(response, (NewsIdsPayload) payload);
    }

    public void reloadOnSuccess(Response response, NewsIdsPayload newsPayload) {
        this.task.dataManager.loadFavoritesPage(0, 20, null);
    }

    @Override
    public void onFailure(Response response, Object payload) {
        reloadOnFailure(response, (NewsIdsPayload) payload);
    }
}
