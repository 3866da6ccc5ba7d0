/*
 * Sets up process-wide services when the app starts: the background task executor, the image
 * loader, settings and then local data. TaskExecutor.init must come before DataManager.initData,
 * which queues background loads on it. On termination the data manager's news data is released.
 */
package com.renlara.limoner;

import android.app.Application;

import com.renlara.common.util.thread.TaskExecutor;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class LemonApplication extends Application {

	private void initImageLoader() {
		File cacheDir = new File(StorageUtils.getCacheDirectory(this), "image");
		// Images are cached on disk without a size limit in an image folder under the cache
		// directory, named by MD5 of their URI, and loaded by three threads with the newest
		// request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.threadPoolSize(3)
		.denyCacheImageMultipleSizesInMemory().diskCache(new UnlimitedDiskCache(cacheDir, null, new Md5FileNameGenerator()))
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		TaskExecutor.init();
		initImageLoader();
		Settings2.getInstance().init(this);
		DataManager.getInstance().initData(this); // 加载本地数据
	}

	@Override
	public void onTerminate() {
		DataManager.getInstance().releaseData(this); // 销毁新闻数据
		super.onTerminate();
	}
}
