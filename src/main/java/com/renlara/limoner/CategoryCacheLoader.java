/*
 * Runnable that fills DataManager's per-category cache from the NewsCache table. For each category
 * in factory.categories that has a non-null categoryId, it queries the rows whose DATA_TYPE equals
 * that id. It stores the result in factory.categoryNewsCache, keyed by the Category object.
 */
package com.renlara.limoner;

import com.renlara.common.log.Logger;
import com.renlara.limoner.dao.NewsCacheDao;
import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.News;

import java.util.LinkedList;
import java.util.List;

/**
 * 按栏目从数据库加载离线缓存
 */
class CategoryCacheLoader implements Runnable {
    final DataManager factory;

    private final NewsCacheDao dao;

    CategoryCacheLoader(DataManager factory, NewsCacheDao dao) {
        this.factory = factory;
        this.dao = dao;
    }

    @Override
    public void run() {
        // A null list means the categories are not known yet, so the cache is left untouched and
        // nothing fails.
        if (factory.categories == null)
            return;
        int count = factory.categories.size();
        for (int i = 0; i < count; i++) {
            Category category = factory.categories.get(i);
            // A category without an id has no DATA_TYPE to match, so it gets no cache entry.
            if (category.categoryId == null)
                continue;
            // Rows with COUNTER 1 are the set LoadFavoritesTask loads and ClearCacheRunnable deletes,
            // so they are left out here. Newest DATA_ID comes first.
            List<News> newsList = dao.queryRaw(" where "
                            + NewsCacheDao.Properties.DATA_TYPE.columnName + "=? and "
                            + NewsCacheDao.Properties.COUNTER.columnName + "!=1 order by "
                            + NewsCacheDao.Properties.DATA_ID.columnName + " desc ",
                    String.valueOf(category.categoryId)
            );

            // The query result is copied into a new LinkedList, so the cache holds its own list. A
            // category with no rows gets an empty list.
            factory.categoryNewsCache.put(category, new LinkedList<News>(newsList));
        }
        Logger.info(this, "Data Factory init finished!");
    }
}
