/*
 * Holds the app's shared news data in one lazily created instance: categories, favorites, a
 * per-category in-memory news cache and the daily sentence. initData must run first, since it
 * opens the database, creates the asynchronous writer and loads categories, then queues the cache
 * and property loads on the background executor. Public fetch methods answer from memory when they
 * can, and otherwise start a database task or network request whose callback wrapper is given this
 * manager and the caller's callback.
 */
package com.renlara.limoner;

import com.renlara.common.util.thread.TaskExecutor;
import com.renlara.limoner.dao.AsyncDaoSession;
import com.renlara.limoner.dao.CategoryDao;
import com.renlara.limoner.dao.DaoMaster;
import com.renlara.limoner.dao.DaoSession;
import com.renlara.limoner.dao.LemonPropertyDao;
import com.renlara.limoner.dao.NewsCacheDao;
import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.DailySentence;
import com.renlara.limoner.entity.KeyValueRecord;
import com.renlara.limoner.entity.NewsList;
import com.renlara.limoner.entity.News;
import com.renlara.limoner.entity.Response;
import com.renlara.limoner.entity.UserInfo;
import com.renlara.limoner.entity.UserSettings;
import com.renlara.limoner.request.LogoutRequest;
import com.renlara.limoner.request.RateNewsRequest;
import com.renlara.limoner.request.UserSettingsRequest;
import com.renlara.limoner.request.NewsContentRequest;
import com.renlara.limoner.request.AddFavoritesRequest;
import com.renlara.limoner.request.TopNewsRequest;
import com.renlara.limoner.request.NewsIdsPayload;
import com.renlara.limoner.request.RemoveFavoritesRequest;
import com.renlara.limoner.request.FavoriteListRequest;
import com.renlara.limoner.request.NewsPageRequest;
import com.renlara.limoner.request.CategoryListRequest;
import com.renlara.limoner.request.ResultCode;
import com.renlara.limoner.request.CoverRequest;
import com.renlara.limoner.util.NewsCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DataManager {
	/**
	 * Set by getInstance and cleared by releaseData, so a later getInstance builds a fresh manager
	 * that has not been through initData.
	 */
	static DataManager instance;

	List<Category> categories = new ArrayList<Category>();
	/**
	 * Stays null until first loaded; updateLocalFavorite and getFavorites treat null as not yet
	 * loaded, so an empty list means loaded with no entries.
	 */
	List<News> favorites;
	List<KeyValueRecord> properties = new ArrayList<KeyValueRecord>();
	DailySentence dailySentence;
	/**
	 * Keyed by Category; getCategoryNews treats a missing or empty list as a miss and falls back
	 * to the database.
	 */
	HashMap<Category, LinkedList<News>> categoryNewsCache = new HashMap<Category, LinkedList<News>>();
	/**
	 * Created in initData; updateLocalFavorite inserts through it, so favorites must not be added
	 * before initData has run.
	 */
	AsyncDaoSession newsCacheWriter;
	NewsCache newsStore = NewsCache.getInstance();

	private DataManager() {

	}

	public static DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	public void initData(LemonApplication application) {

		DaoSession daoSession = DaoMaster.openDatabase(application).newDaoSession();

		NewsCacheDao newsCacheDao = daoSession.getNewsCacheDao();
		CategoryDao categoryDao = daoSession.getCategoryDao();
		LemonPropertyDao lemonPropertyDao = daoSession.getLemonPropertyDao();

		this.newsCacheWriter = new AsyncDaoSession(daoSession);
		// Categories come back sorted by CORDER descending, with _ID ascending breaking ties; this
		// query runs on the caller's thread, unlike the two loads queued below.
		categories = categoryDao.queryRaw(" order by " + CategoryDao.Properties.CORDER.columnName
				+ " desc, " + CategoryDao.Properties._ID.columnName + " asc"); // 从数据库读取分类

		// 在后台cache加载所有新闻
		TaskExecutor.execute(new CategoryCacheLoader(this, newsCacheDao));

		// 读取lemonProperty
		TaskExecutor.execute(new PropertyLoader(this, lemonPropertyDao, application));
	}

	/**
	 * Only queues the work and returns at once; replaceExisting is passed through to NewsSaveTask
	 * unchanged.
	 */
	void saveCategoryNews(Category group, List<News> newsList, boolean replaceExisting) {

		// 持久化分类缓存
		TaskExecutor.execute(new NewsSaveTask(this, replaceExisting, group, newsList));
	}

	/**
	 * remove false marks the news a favorite (favor 1, favoriteFlag 1), prepends it and queues an
	 * insert. remove true sets favor 0, deletes the cached row asynchronously and removes it from
	 * the list.
	 */
	void updateLocalFavorite(News news, boolean remove) {
		if (!remove) {
			news.favor = 1;
			news.favoriteFlag = 1L;
		} else {
			news.favor = 0;
			// 异步删除缓存中的文章
			new DeleteCacheTask(this, news).execute();
		}

		// When the list is not loaded yet, FavoriteCallback applies the change after getFavorites
		// loads it.
		if (favorites == null) {
			this.getFavorites(new FavoriteCallback(this, remove, news)); // 首先确保favorites加载，再更新
		} else {
			if (!remove) {
				// The newest favorite goes to the front, and the same object is queued for
				// insertion into the cache table.
				favorites.add(0, news);
				this.newsCacheWriter.insert(news);
			} else {
				// List.remove matches by equals and removes only the first matching entry; nothing
				// happens if the news is absent.
				favorites.remove(news);
			}
		}
	}

	// interfaces for outside view
	public void getCategoryNews(Category group, LoadCallback<News> callback) {
		// 从缓存中读取
		LinkedList<News> cachedNews = categoryNewsCache.get(group);
		// The hit is wrapped in a fresh News whose newsList carries the cached list, the same
		// shape getFavorites uses, so callers read results from newsList.
		if (cachedNews != null && cachedNews.size() > 0) {
			News mock = new News();
			mock.newsList = cachedNews;
			callback.onSuccess(Response.withResult(ResultCode.SUCCESS), mock);
		} else { // 从sqlite中读取
			new CategoryCacheLoadTask(this, group, callback).execute();
		}
	}
	
	public void setNewsRating(News news, int rating) {
		// The rating is set locally before the request is sent and no callback is attached, so the
		// local value does not depend on the request's outcome.
		news.hasFeeling = rating;
		new RateNewsRequest(news.id, rating).execute();
	}

	public CoverRequest fetchDailySentence(LoadCallback<DailySentence> callback) {
		// Returns null when answered from the cached sentence, so callers must null-check before
		// using the task.
		CoverRequest task = null;
		if (dailySentence != null) {
			callback.onSuccess(Response.withResult(ResultCode.SUCCESS), dailySentence);
		} else {
			task = new CoverRequest();
			task.setCallback(new DailySentenceCallback(this, callback));
			task.execute();
		}

		return task;
	}

	public void appendCategoryNews(Category group, NewsList newsList) {
		if (newsList != null && newsList.news != null) {
			this.saveCategoryNews(group, newsList.news, true);
		}
	}

	public NewsContentRequest fetchNewsById(int newsId, LoadCallback<News> callback) {
		NewsContentRequest task = null;
		// Checks the shared news store first; a hit answers synchronously and returns null, so as
		// with fetchDailySentence the caller must null-check the returned request.
		News pushNews = newsStore.getNews(newsId);
		if (pushNews != null) {
			callback.onSuccess(Response.withResult(ResultCode.SUCCESS), pushNews);
		} else {
			task = new NewsContentRequest(newsId);
			task.setCallback(new NewsCacheCallback(this, callback, newsId));
			task.execute();
		}

		return task;
	}

	public void loadFavoritesPage(int pos, int pageSize, LoadCallback<News> callback) {
		FavoriteListRequest task = new FavoriteListRequest(pos, pageSize);
		task.setCallback(callback);
		task.setCallback(new ReplaceCacheCallback(this, pos, callback));
		task.execute();
	}

	public void loadCategoryPage(
			Category group,
			int pos,
			int position,
			int pageSize,
			LoadCallback<News> callback) {
		NewsPageRequest task = new NewsPageRequest(group.categoryId,
				pos,
				position,
				pageSize);
		task.setCallback(new NewsMergeCallback(this, pos, group, position, callback));
		task.execute();
	}

	// 新闻收藏
	public void favoriteNews(News news, LoadCallback<NewsIdsPayload> callback) {
		// Logged-in users go through the server and AddFavoriteCallback; otherwise the callback
		// succeeds at once and the change is recorded only locally.
		if (Settings2.getInstance().isLoggedIn()) { // 已登录
			ArrayList<Integer> list = new ArrayList<Integer>();
			list.add(news.id);
			AddFavoritesRequest task = new AddFavoritesRequest(list);
			task.setCallback(new AddFavoriteCallback(this, news, callback));
			task.execute();
		} else { // 未登录
			NewsIdsPayload data = new NewsIdsPayload();
			data.news = news;
			// The callback runs before the local update, so a listener reading favorites at this
			// point still sees the old list.
			callback.onSuccess(Response.withResult(ResultCode.SUCCESS), data);
			updateLocalFavorite(news, false); // 保存至本地
		}
	}

	public void unfavoriteNews(News news, LoadCallback<NewsIdsPayload> callback) {
		// Mirrors favoriteNews, with updateLocalFavorite removing the news instead of adding it.
		if (Settings2.getInstance().isLoggedIn()) { // 已登录
			ArrayList<Integer> list = new ArrayList<Integer>();
			list.add(news.id);
			RemoveFavoritesRequest task = new RemoveFavoritesRequest(list);
			task.setCallback(new RemoveFavoriteCallback(this, news, callback));
			task.execute();
		} else { // 未登录
			NewsIdsPayload data = new NewsIdsPayload();
			data.news = news;
			callback.onSuccess(Response.withResult(ResultCode.SUCCESS), data);
			updateLocalFavorite(news, true);
		}
	}

	// 保存登录信息
	public void saveLoginInfo(UserInfo info, UserSettings settings) {

		Settings2.getInstance().setUserConfig(settings);
		Settings2.getInstance().setUserInfo(info);
		new InitialNewsLoadTask(this).execute();
	}

	// 将本地设置同步至服务器
	public void syncUserSettings() {
		UserSettings settings = Settings2.getInstance().getUserConfig();
		new UserSettingsRequest(settings.pushEnabled, settings.eyeMode, settings.shakeEnabled)
				.execute();
	}

	// 分类列表获取
	public void fetchCategoryList(LoadCallback<Category> callback) {
		CategoryListRequest task = new CategoryListRequest();
		task.setCallback(new CategoryStoreCallback(this, callback));
		task.execute();
	}

	// 退出登录
	public void logout() {
		// User info is cleared locally first, then the server logout request is sent and cache
		// clearing is queued on the background executor.
		Settings2.getInstance().setUserInfo(null);
		new LogoutRequest().execute();
		TaskExecutor.execute(new ClearCacheRunnable(this));
	}

	public List<Category> getCategories() {
		return this.categories;
	}

	public void releaseData(LemonApplication lemonApplication) {
		// Clearing instance means the next getInstance creates a new manager; this one's news
		// store is cleared and then dropped.
		instance = null;
		newsStore.clear();
		newsStore = null;
	}

	public void fetchTopNews(LoadCallback<News> callback) {
		TopNewsRequest task = new TopNewsRequest();
		task.setCallback(new NewsStoreCallback(this, callback));
		task.execute();
	}

	public void getFavorites(LoadCallback<News> callback) {
		if (this.favorites != null) {
			News mock = new News();
			mock.newsList = this.favorites;
			callback.onSuccess(Response.withResult(ResultCode.SUCCESS), mock); // 已缓存
		} else { // 从sqlite中读取
			new LoadFavoritesTask(this, callback).execute();
		}
	}
}
