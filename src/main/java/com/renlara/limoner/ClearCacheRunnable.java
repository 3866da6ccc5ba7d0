package com.renlara.limoner;

import android.database.sqlite.SQLiteDatabase;

import com.renlara.limoner.dao.NewsCacheDao;

/**
 * 清除缓存线程
 *
 */
class ClearCacheRunnable implements Runnable {
    final DataManager factory;

    ClearCacheRunnable(DataManager factory) {
        this.factory = factory;
    }

    @Override
    public void run() {
        SQLiteDatabase db = factory.newsCacheWriter.getSession().getDatabase();
        // Deletes only COUNTER 1 rows, then drops factory.favorites so the next read loads the emptied table.
        db.delete("NewsCache", NewsCacheDao.Properties.COUNTER.columnName + "=?", new String[]{"1"});
        factory.favorites = null;
    }
}
