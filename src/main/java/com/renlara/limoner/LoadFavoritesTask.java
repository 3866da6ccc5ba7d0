/*
 * Runs as a BackgroundTask. doInBackground queries the local news cache off the main thread and
 * stores the rows on the DataManager. onPostExecute then hands them, wrapped in a News, to the
 * callback on the main thread, and nothing goes over the network.
 */
package com.renlara.limoner;

import com.renlara.common.async.task.BackgroundTask;
import com.renlara.limoner.dao.NewsCacheDao;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;
import com.renlara.limoner.request.ResultCode;

/**
 * 加载离线缓存
 *
 */
class LoadFavoritesTask extends BackgroundTask<Void, Void, News>  {
    private final LoadCallback<News> callback;
    final DataManager factory;

    LoadFavoritesTask(DataManager factory, LoadCallback<News> callback) {
        this.factory = factory;
        this.callback = callback;
    }

    /**
     * Runs on the single worker shared by all AsyncTask instances, so it waits behind any task
     * queued earlier.
     */
    @Override
    protected News doInBackground(Void... params) {
        // Replaces factory.favorites with the COUNTER 1 rows, newest _ID first.
        factory.favorites = factory.newsCacheWriter.getSession().getNewsCacheDao()
                .queryRaw(" where " + NewsCacheDao.Properties.COUNTER.columnName + "=? order by "
                                + NewsCacheDao.Properties._ID.columnName + " desc ",
                        "1");
        // A fresh News carries only the list; its other fields keep their defaults.
        News cache = new News();
        // The cache and the returned News share the same list object.
        cache.newsList = factory.favorites;
        return cache;
    }

    @Override
    protected void onPostExecute(News news) {
        // Always reported as success, even for an empty cache. callback must not be null.
        callback.onSuccess(Response.withResult(ResultCode.SUCCESS), news);
    }
}
