/*
 * Background task that removes one news item from the NewsCache table. It matches the item's id
 * against DATA_ID and deletes only rows with COUNTER 1, so category cache rows with the same id
 * are kept.
 */
package com.renlara.limoner;

import android.database.sqlite.SQLiteDatabase;

import com.renlara.common.async.task.BackgroundTask;
import com.renlara.limoner.dao.NewsCacheDao;
import com.renlara.limoner.entity.News;

/**
 * 删除离线缓存
 *
 */
class DeleteCacheTask extends BackgroundTask<Void, Void, Void> {
    final DataManager factory;

    private final News news;

    DeleteCacheTask(DataManager factory, News news) {
        this.factory = factory;
        this.news = news;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SQLiteDatabase db = factory.newsCacheWriter.getSession().getDatabase();
        db.delete("NewsCache", NewsCacheDao.Properties.DATA_ID.columnName + "=? and " +
                NewsCacheDao.Properties.COUNTER.columnName + "=1", new String[]{String.valueOf(news.id)});
        return null;
    }
}
