/*
 * Initialises the shared image loader once per process, before any activity runs. Every later
 * display call then finds it configured with CacheManager's default display options.
 */
package com.project.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.project.config.CacheManager;

public class MApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化图片加载
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(CacheManager.getDefaultDisplay())
				.build();
		ImageLoader.getInstance().init(config);
	}
}
