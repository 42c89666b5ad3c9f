/*
 * Shows a grid of square image tiles for PublictyImage items. Each tile is sized to a third of the
 * screen width minus 10dp. The first item shows an add-picture button when it is flagged isAdd;
 * every other item loads its cover through ImageLoader with center-crop scaling.
 */
package com.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.heiyue.util.DimenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.bean.PublictyImage;
import com.project.config.CacheManager;

public class PublictyImageLvAdapter extends BaseSimpleAdapter<PublictyImage> {

	public PublictyImageLvAdapter(Context context) {
		super(context);
		initImage();
	}

	private int width_Img;
	private int height_Img;

	/**
	 * Casts context to Activity to read the screen size. For example, on a 1080px-wide screen at
	 * density 3: 1080/3 − 30 = 330px per side.
	 */
	private void initImage() {
		width_Img = DimenUtils.getScreenSize((Activity) context)[0] / 3
				- DimenUtils.dip2px(context, 10);
		height_Img = width_Img;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_publictyimage_mycenter;
	}

	@Override
	protected BaseHolder<PublictyImage> getHolder() {
		return new BaseHolder<PublictyImage>() {
			ImageView img;

			@Override
			public void bindViews(View view) {
				img = (ImageView) view.findViewById(R.id.img);
				// The size is applied when a row's views are bound, not on every data bind.
				ViewGroup.LayoutParams params = img.getLayoutParams();
				if (params != null) {
					params.width = width_Img;
					params.height = height_Img;
				}
			}

			@Override
			public void bindData(PublictyImage item, int position) {
				// The add button appears only in slot 0; an isAdd item at any other position still
				// loads its cover.
				if (position == 0 && item.isAdd) {
					img.setImageResource(R.drawable.pub_btn_addpic);
					img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				} else {
					img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ImageLoader.getInstance().displayImage(item.cover, img,CacheManager.getHorImage());
				}
			}
		};
	}
}
