/*
 * Reads a category's cached news from the local database on a background thread and hands the list
 * to a callback. doInBackground selects rows of this category's data type whose counter is not 1,
 * newest first by descending data id. onPostExecute reports the result.
 */
package com.renlara.limoner;

import com.renlara.common.async.task.BackgroundTask;
import com.renlara.limoner.dao.NewsCacheDao;
import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;
import com.renlara.limoner.request.ResultCode;

class CategoryCacheLoadTask extends BackgroundTask<Void, Void, News> {
    final DataManager dataManager;
    private final Category category;
    private final LoadCallback callback;

    CategoryCacheLoadTask(DataManager dataManager, Category category, LoadCallback callback) {
        this.dataManager = dataManager;
        this.category = category;
        this.callback = callback;
    }

    @Override
    protected News doInBackground(Void... params) {
        News news = new News();
        // The category id is the single bind argument. Counter-1 rows are excluded here, so those
        // that InitialNewsLoadTask sends to favourites never appear in the category list.
        news.newsList = this.dataManager.newsCacheWriter.getSession().getNewsCacheDao().queryRaw(new StringBuilder(" where ").append(NewsCacheDao.Properties.DATA_TYPE.columnName).append("=? and ").append(NewsCacheDao.Properties.COUNTER.columnName).append("!=1 order by ").append(NewsCacheDao.Properties.DATA_ID.columnName).append(" desc ").toString(), new StringBuilder(String.valueOf(this.category.categoryId)).toString());
        return news;
    }

    @Override
    protected void onPostExecute(News news) {
        // The cached list always goes through onSuccess with a fresh SUCCESS response, even when
        // the list is empty.
        this.callback.onSuccess(Response.withResult(ResultCode.SUCCESS), news);
        super.onPostExecute(news);
    }
}
