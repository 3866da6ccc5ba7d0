package com.renlara.limoner;

import com.renlara.common.async.task.BackgroundTask;
import com.renlara.limoner.dao.NewsCacheDao;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.request.AddFavoritesRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Adds the cached news whose counter is 1 to the user's favourites, then loads the first favourites page.
class InitialNewsLoadTask extends BackgroundTask<Void, Void, Void> {
    final DataManager dataManager;

    InitialNewsLoadTask(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    protected Void doInBackground(Void... params) {
        AddFavoritesRequest addFavoritesRequest = null;
        // Counter-1 rows are read newest first, by descending data id, before they are deleted, so
        // their ids are still available for the add-favourites request.
        List cachedNews = this.dataManager.newsCacheWriter.getSession().getNewsCacheDao().queryRaw(new StringBuilder(" where ").append(NewsCacheDao.Properties.COUNTER.columnName).append("=? order by ").append(NewsCacheDao.Properties.DATA_ID.columnName).append(" desc ").toString(), "1");
        if (cachedNews != null && cachedNews.size() > 0) {
            // These rows are removed before the request runs, so a later run finds none and goes
            // straight to the first page.
            this.dataManager.newsCacheWriter.getSession().getDatabase().delete("NewsCache", new StringBuilder(String.valueOf(NewsCacheDao.Properties.COUNTER.columnName)).append("=?").toString(), new String[]{"1"});
            List arrayList = new ArrayList();
            Iterator it = cachedNews.iterator();
            while (it.hasNext()) {
                arrayList.add(Integer.valueOf(((News) it.next()).id));
            }
            addFavoritesRequest = new AddFavoritesRequest(arrayList);
        }
        // With no counter-1 rows the first page (offset 0, 20 items) loads at once; otherwise it
        // loads only after the add-favourites request calls back.
        if (addFavoritesRequest == null) {
            this.dataManager.loadFavoritesPage(0, 20, null);
        } else {
            addFavoritesRequest.setCallback(new ReloadCallback(this));
            addFavoritesRequest.execute(new Void[0]);
        }
        return null;
    }
}
