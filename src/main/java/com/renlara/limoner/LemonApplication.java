package com.renlara.limoner;

import android.app.Application;

import com.renlara.common.util.thread.TaskExecutor;
import com.c.a.a.a.a.c;
import com.c.a.c.d;

import java.io.File;

public class LemonApplication extends Application {

	private void initImageLoader() {
		// Image cache files go in an "image" subdirectory.
		File cacheDir = new File(d.a(this), "image");
		com.c.a.b.g config = new com.c.a.b.h(getApplicationContext())
		.a(3)
		.a().a(new c(cacheDir, new com.c.a.a.a.b.c()))
		.a(com.c.a.b.a.j.LIFO)
		.b();
		com.c.a.b.f_2.a().a(config);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This must come before initData, which queues its background loads on TaskExecutor.
		TaskExecutor.init();
		initImageLoader();
		Settings2.getInstance().init(this);
		DataManager.getInstance().initData(this); // 加载本地数据
	}

	@Override
	public void onTerminate() {
		// Runs before super so the news store is cleared first.
		DataManager.getInstance().releaseData(this); // 销毁新闻数据
		super.onTerminate();
	}
}
