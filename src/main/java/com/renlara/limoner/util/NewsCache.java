/*
 * A process-wide, lazily created map from news id to News, with no size limit and no expiry.
 * Entries stay until clear is called.
 */
package com.renlara.limoner.util;

import com.renlara.limoner.entity.News;

import java.util.HashMap;

/**
 * News already fetched in full, by id, kept in memory for the life of the process.
 */
public class NewsCache {
    private static NewsCache instance;

    private final HashMap<Integer, News> store = new HashMap<>();

    public static synchronized NewsCache getInstance() {
        if (instance == null) {
            instance = new NewsCache();
        }
        return instance;
    }

    public News getNews(Integer id) {
        // Returns null for an id that was never put, and also for one that was put with a null
        // value.
        return store.get(id);
    }

    public void put(Integer id, News news) {
        // Putting an id again replaces the earlier News.
        store.put(id, news);
    }

    public void clear() {
        store.clear();
    }
}
