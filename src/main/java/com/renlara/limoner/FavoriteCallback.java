package com.renlara.limoner;

import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;

import java.util.ArrayList;

/**
 * 回调成功的话，维护 News Cache
 *
 */
class FavoriteCallback implements LoadCallback<News> {
    final DataManager factory;
    private final boolean remove;
    private final News news;

    FavoriteCallback(DataManager factory, boolean remove, News news) {
        this.factory = factory;
        this.remove = remove;
        this.news = news;
    }

    @Override
    public void onSuccess(Response response, News result) {
        // Adds go to the front, both in memory and in the database, matching LoadFavoritesTask's
        // newest-first order. A logout may have dropped the list since it was loaded.
        if (factory.favorites == null)
            factory.favorites = new ArrayList<>();

        if(!remove) {
            factory.favorites.add(0, news);
            factory.newsCacheWriter.insert(news);
        }
        else
            factory.favorites.remove(news);
    }

    @Override
    public void onFailure(Response response, News result) {
        // On failure, an add is still kept locally, creating the list first if no cache was
        // loaded. A remove on failure changes nothing.
        if (factory.favorites == null)
            factory.favorites = new ArrayList<>();

        if(!remove) {
            factory.favorites.add(0, news);
            factory.newsCacheWriter.insert(news);
        }
    }
}
