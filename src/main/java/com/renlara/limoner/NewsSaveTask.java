/*
 * Writes a page of a category's news into the NewsCache table as a Runnable, optionally clearing
 * that category's old rows first.
 */
package com.renlara.limoner;

import com.renlara.limoner.dao.NewsCacheDao;
import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.News;

import java.util.List;

class NewsSaveTask implements Runnable {
    final DataManager dataManager;
    private final boolean replaceExisting;
    private final Category category;
    private final List newsList;

    NewsSaveTask(DataManager dataManager, boolean replaceExisting, Category category, List list) {
        this.dataManager = dataManager;
        this.replaceExisting = replaceExisting;
        this.category = category;
        this.newsList = list;
    }

    @Override
    public void run() {
        NewsCacheDao dao = this.dataManager.newsCacheWriter.getSession().getNewsCacheDao();
        if (this.replaceExisting) {
            // With replaceExisting set, the category's rows are cleared first, except counter-1
            // rows, which stay for InitialNewsLoadTask's add-favourites request.
            dao.getDatabase().delete("NewsCache", new StringBuilder(String.valueOf(NewsCacheDao.Properties.DATA_TYPE.columnName)).append("=? and ").append(NewsCacheDao.Properties.COUNTER.columnName).append("!=1").toString(), new String[]{new StringBuilder(String.valueOf(this.category.categoryId)).toString()});
        }
        // Each item is stamped in place with the category's id and name before the insert, so the
        // caller's News objects are changed too.
        for (News news : (List<News>) this.newsList) {
            news.categoryId = this.category.categoryId;
            news.categoryName = this.category.name;
        }
        // The whole list goes in one insertInTx call after the optional delete, so the delete
        // always runs before any insert.
        dao.insertInTx(this.newsList);
    }
}
