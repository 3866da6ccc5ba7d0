/*
 * Wraps a LoadCallback for paged category news and keeps a LinkedList per category in
 * categoryNewsCache in step with each page before passing the page on. The offset decides whether
 * the page resets the cache. The direction decides whether a later page is prepended as newer
 * items or appended as older ones.
 */
package com.renlara.limoner;

import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;

import java.util.LinkedList;

/**
 * onSuccess merges the page into categoryNewsCache and writes it to the database; onFailure
 * forwards the payload untouched.
 */
class NewsMergeCallback implements LoadCallback {
    final DataManager dataManager;
    private final int offset;
    private final Category category;
    private final int direction;
    private final LoadCallback callback;

    NewsMergeCallback(DataManager dataManager, int offset, Category category, int direction, LoadCallback callback) {
        this.dataManager = dataManager;
        this.offset = offset;
        this.category = category;
        this.direction = direction;
        this.callback = callback;
    }

    public void mergeNews(Response response, News news) {
        if (news.newsList != null && news.newsList.size() > 0) {
            // Offset 0 means a fresh first page. The cache is reset to a copy of it, and
            // saveCategoryNews is told to replace the category's stored rows.
            if (this.offset == 0) {
                this.dataManager.categoryNewsCache.put(this.category, new LinkedList<>(news.newsList));
                this.dataManager.saveCategoryNews(this.category, news.newsList, true);
            } else if (this.direction == 0) {
                this.dataManager.saveCategoryNews(this.category, news.newsList, false);
                LinkedList list = (LinkedList) this.dataManager.categoryNewsCache.get(this.category);
                if (list != null) {
                    // Prepend newer items unless the cached list already starts with them
                    if (!((News) list.getFirst()).equals(news.newsList.get(0))) {
                        list.addAll(0, news.newsList);
                    }
                    this.dataManager.categoryNewsCache.put(this.category, list);
                    // The wrapped callback receives the whole merged list, not just the new page.
                    news.newsList = list;
                } else {
                    this.dataManager.categoryNewsCache.put(this.category, new LinkedList<>(news.newsList));
                }
            } else {
                LinkedList list2 = (LinkedList) this.dataManager.categoryNewsCache.get(this.category);
                if (list2 != null) {
                    // Append older items unless the cached list already ends with them
                    if (!((News) list2.getLast()).equals(news.newsList.get(news.newsList.size() - 1))) {
                        list2.addAll(list2.size(), news.newsList);
                    }
                    this.dataManager.categoryNewsCache.put(this.category, list2);
                    news.newsList = list2;
                } else {
                    this.dataManager.categoryNewsCache.put(this.category, new LinkedList<>(news.newsList));
                }
            }
        }
        // Reached on every success, including a null or empty page list, which leaves the cache
        // untouched.
        this.callback.onSuccess(response, news);
    }

    @Override
    public void onSuccess(Response response, Object payload) {
        mergeNews(response, (News) payload);
    }

    public void deliverNews(Response response, News news) {
        this.callback.onFailure(response, news);
    }

    @Override
    public void onFailure(Response response, Object payload) {
        deliverNews(response, (News) payload);
    }
}
