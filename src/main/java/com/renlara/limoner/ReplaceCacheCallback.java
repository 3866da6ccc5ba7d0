/*
 * Wrapper callback for favorites. In mode 0 with a non-empty result, it makes the result list
 * DataManager's favorites, sets favoriteFlag 1 on each item, and replaces the COUNTER 1 rows of
 * NewsCache with the list. It then passes the result on to the wrapped callback. Other modes,
 * empty results and failures only forward, and only when a wrapped callback is set.
 */
package com.renlara.limoner;

import android.database.sqlite.SQLiteDatabase;

import com.renlara.limoner.dao.NewsCacheDao;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;

import java.util.Iterator;

/**
 * 备用回调，替换DataManager缓存.
 * 同时会执行原来的Callback
 *
 */
class ReplaceCacheCallback implements LoadCallback<News> {

    final DataManager factory;
    private final int mode;
    private final LoadCallback<News> callback;

    ReplaceCacheCallback(DataManager factory, int mode, LoadCallback<News> callback) {
        this.factory = factory;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Response response, News result) {
        if (mode == 0 && result != null && result.newsList != null
                && result.newsList.size() > 0) {


            factory.favorites = result.newsList;
            Iterator<News> iterator = result.newsList.iterator();
            // Every item gets favoriteFlag 1 before it is stored.
            while (iterator.hasNext())
                iterator.next().favoriteFlag = 1L;

            SQLiteDatabase db = factory.newsCacheWriter.getSession().getDatabase();
            // The old COUNTER 1 rows are deleted first, so earlier favorites missing from the new
            // list do not stay in the table.
            db.delete("NewsCache", NewsCacheDao.Properties.COUNTER.columnName + "=?", new String[]{"1"});
            factory.newsCacheWriter.insertInTx(News.class, result.newsList);


        }
        if (callback != null)
            callback.onSuccess(response, result);
    }

    @Override
    public void onFailure(Response response, News result) {
        if (callback != null)
            callback.onFailure(response, result);
    }
}
