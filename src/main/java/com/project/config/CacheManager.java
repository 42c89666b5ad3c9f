/*
 * Holds one set of image display options per kind of picture. Each set is built once when the
 * class loads, and every call returns that same instance. All six sets start from one base
 * builder. The two user-avatar sets add a placeholder for loading, an empty URI and failure, and
 * the login set also draws the avatar as a circle.
 */
package com.project.config;

import android.graphics.Bitmap;

import com.dabazhuayu.bayu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 图片加载(ImageLoader)的显示配置
 */
public class CacheManager {

	/**
	 * These four sets are built with no additions, so they behave identically and differ only in
	 * which getter hands them out.
	 */
	private static DisplayImageOptions defaultDisplay = builder().build();
	private static DisplayImageOptions horImage = builder().build();
	private static DisplayImageOptions verImage = builder().build();
	private static DisplayImageOptions newsDisplay = builder().build();
	private static DisplayImageOptions userHeaderDisplay = builder()
			.showImageOnLoading(R.drawable.d_usericon)
			.showImageForEmptyUri(R.drawable.d_usericon)
			.showImageOnFail(R.drawable.d_usericon).build();
	private static DisplayImageOptions loginUserHeaderDisplay = builder()
			.showImageOnLoading(R.drawable.d_usericon)
			.showImageForEmptyUri(R.drawable.d_usericon)
			.showImageOnFail(R.drawable.d_usericon)
			.displayer(new CircleBitmapDisplayer()).build();

	/**
	 * Base for every set: caches bitmaps in memory and on disk, rotates them by EXIF orientation,
	 * and decodes to RGB_565, which takes 2 bytes per pixel instead of 4 and drops transparency.
	 */
	private static DisplayImageOptions.Builder builder() {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	public static DisplayImageOptions getDefaultDisplay() {
		return defaultDisplay;
	}

	/** 横向图片 */
	public static DisplayImageOptions getHorImage() {
		return horImage;
	}

	/** 竖向图片 */
	public static DisplayImageOptions getVerImage() {
		return verImage;
	}

	public static DisplayImageOptions getNewsDisplay() {
		return newsDisplay;
	}

	/** 用户头像 */
	public static DisplayImageOptions getUserHeaderDisplay() {
		return userHeaderDisplay;
	}

	/** 登录页的上次登录用户头像(圆形) */
	public static DisplayImageOptions getLoginUserHeaderDisplay() {
		return loginUserHeaderDisplay;
	}
}
