/*
 * Shows a swipeable, zoomable full-screen gallery of IPhoto items. Callers go through
 * startActivity, which stores the list in the static images field and passes only the starting
 * index in the intent. onCreate then builds a ViewPager whose Adapter reads that same static list,
 * ties a CirclePageIndicator to the pager and jumps to the start page. Each page is a PhotoView
 * filled by ImageLoader, and a tap on an image closes the activity.
 */
package com.project.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dabazhuayu.bayu.R;
import com.heiyue.photoview.PhotoView;
import com.heiyue.photoview.PhotoViewAttacher;
import com.heiyue.util.LogOut;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.bean.IPhoto;
import com.project.config.CacheManager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * 大图显示界面
 * 
 */
public class PhotoViewActivity extends FragmentActivity {
	/**
	 * Shared between startActivity and the Adapter. It must be set before the activity is created,
	 * because the pager reads it on every page request. Null yields an empty pager.
	 */
	public static List<? extends IPhoto> images;
	public final static String IMAGE_URLS_ARR = "img_urls";
	/** 开始时显示的图片位置 **/
	public final static String IMAGE_POSITION = "img_position";

	/** 是否显示用户头像 **/
	public final static String IMAGE_TYPE_HEAD = "img_type_head";
	private int currentPos;
	public CirclePageIndicator indicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_activity_photo_view);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setOrientation(LinearLayout.HORIZONTAL);

		Adapter adapter = new Adapter();
		viewPager.setAdapter(adapter);

		indicator.setViewPager(viewPager);

		// A missing extra means page 0. The bounds check stops an out-of-range index from being
		// applied, such as 5 for a 3-item list, which leaves the pager on page 0.
		currentPos = getIntent().getIntExtra(IMAGE_POSITION, 0);
		if (images != null && images.size() > 0 && currentPos >= 0 && currentPos < images.size() && images.size() >= 1) {
			viewPager.setCurrentItem(currentPos);
		}

		// Keeps the indicator's highlighted dot in step with the selected page. The other two
		// callbacks do nothing.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				if (indicator != null) {
					indicator.setCurrentItem(arg0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	class Adapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images != null ? images.size() : 0;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			IPhoto item = images.get(position);
			PhotoView photoView = new PhotoView(container.getContext());
			// Zoom never goes below the fitted size, and 2x is the middle step.
			photoView.setMinScale(1.0f);
			photoView.setMidScale(2.0f);
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			if (item != null) {
				String url = item.getPhotoPath();
				if (!TextUtils.isEmpty(url)) {
					ImageLoader.getInstance().displayImage(url, photoView, CacheManager.getVerImage());
				} else if (item.getPhotoRes() > 0) {
					ImageLoader.getInstance().displayImage("drawable://" + item.getPhotoRes(), photoView, CacheManager.getVerImage());
				}
			}
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					PhotoViewActivity.this.finish();
				}
			});

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are the views themselves, so destroyItem removes the object that
			// instantiateItem returned, and isViewFromObject compares by identity.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Sets the static list before starting so the new activity sees it. Only the position travels
	 * as the IMAGE_POSITION extra.
	 */
	public static void startActivity(Context context, int position, List<? extends IPhoto> imgs) {
		LogOut.d(" 打开大图浏览 ", "  imgs  : " + imgs);
		Intent intent = new Intent(context, PhotoViewActivity.class);
		intent.putExtra(IMAGE_POSITION, position);
		PhotoViewActivity.images =  imgs;
		context.startActivity(intent);
	}
}
