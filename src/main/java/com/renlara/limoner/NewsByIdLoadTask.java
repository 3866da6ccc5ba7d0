package com.renlara.limoner;

import android.text.TextUtils;

import com.renlara.common.async.task.BackgroundTask;
import com.renlara.limoner.dao.NewsCacheDao;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;
import com.renlara.limoner.request.ResultCode;

import java.util.Iterator;
import java.util.List;

class NewsByIdLoadTask extends BackgroundTask<Void, Void, News> {
    final NewsCacheCallback cacheCallback;
    private final int newsId;
    private final LoadCallback callback;
    private final Response response;

    NewsByIdLoadTask(NewsCacheCallback newsCacheCallback, int newsId, LoadCallback callback, Response response) {
        this.cacheCallback = newsCacheCallback;
        this.newsId = newsId;
        this.callback = callback;
        this.response = response;
    }

    @Override
    protected News doInBackground(Void... params) {
        // Matches on data id only. Several rows may match, and the first one with non-empty
        // content wins.
        List cachedNews = this.cacheCallback.dataManager.newsCacheWriter.getSession().getNewsCacheDao().queryRaw(new StringBuilder(" where ").append(NewsCacheDao.Properties.DATA_ID.columnName).append("=? ").toString(), new StringBuilder(String.valueOf(this.newsId)).toString());
        if (cachedNews == null || cachedNews.size() <= 0) {
            // null means no usable cached copy, so onPostExecute passes the original response on.
            return null;
        }
        // Only a cached entry that already has content counts
        Iterator it = cachedNews.iterator();
        while (it.hasNext()) {
            News news = (News) it.next();
            if (!TextUtils.isEmpty(news.content)) {
                return news;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(News news) {
        // A cached hit is put in newsStore and reported through onSuccess with a fresh SUCCESS
        // response, ignoring the original response.
        if (news != null) {
            this.cacheCallback.dataManager.newsStore.put(news.id, news);
            this.callback.onSuccess(Response.withResult(ResultCode.SUCCESS), news);
            return;
        }
        // On a miss, the original response goes through onFailure with a null payload.
        this.callback.onFailure(this.response, news);
    }
}
