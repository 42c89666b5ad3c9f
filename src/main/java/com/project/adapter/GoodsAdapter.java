/*
 * Binds each Good's title and description and builds a row of thumbnails in layImage. Up to three
 * square thumbnails are added, each followed by a 5 dp spacer. Every URL is collected into a
 * PublictyImage list, and a tap anywhere on the strip opens PhotoViewActivity at index 0 with all
 * images, including those beyond the third. The thumbnail width is computed once from the screen
 * size in the constructor.
 */
package com.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.heiyue.util.DimenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.bean.Good;
import com.project.bean.PublictyImage;
import com.project.config.CacheManager;
import com.project.ui.PhotoViewActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseSimpleAdapter<Good> {
	public GoodsAdapter(Context context, int type) {
		super(context);
		// initImageParams casts context to Activity, so the constructor needs an Activity.
		initImageParams();
	}

	private int width;

	private void initImageParams() {
		// Screen width minus two 10 dp margins and two 5 dp gaps, split into thirds. If dip2px
		// gives 30 and 15 on a 1080 px screen, width = (1080 - 60 - 30) / 3 = 330.
		width = (DimenUtils.getScreenSize((Activity) context)[0]
				- DimenUtils.dip2px(context, 10) * 2 - DimenUtils.dip2px(
				context, 5) * 2) / 3;
	}

	@Override
	protected BaseHolder<Good> getHolder() {
		return new BaseHolder<Good>() {
			TextView tvName, tvDesc;
			LinearLayout layImage;

			@Override
			public void bindViews(View parentView) {
				tvName = (TextView) parentView.findViewById(R.id.tvName);
				tvDesc = (TextView) parentView.findViewById(R.id.tvDesc);
				layImage = (LinearLayout) parentView
						.findViewById(R.id.layImage);
			}

			@Override
			public void bindData(Good item, int position) {
				tvName.setText(item.title);
				tvDesc.setText(item.desc);
				final List<PublictyImage> imgList = new ArrayList<PublictyImage>();
				String[] imgs = item.img;
				// Views are cleared first so thumbnails from an earlier bind of this layout do not
				// pile up.
				layImage.removeAllViews();
				if (imgs != null && imgs.length > 0) {
					layImage.setVisibility(View.VISIBLE);
					// Every URL goes into imgList for the viewer, but only indexes 0 to 2 get a
					// thumbnail.
					for (int i = 0; i < imgs.length; i++) {
						PublictyImage image = new PublictyImage();
						image.cover = imgs[i];
						imgList.add(image);
						if (i < 3) {
							newImageView(layImage, imgs[i]);
						}
					}
				} else {
					layImage.setVisibility(View.GONE);
				}

				// Set even when the strip is hidden; imgList is final so the listener opens this
				// item's images.
				layImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PhotoViewActivity.startActivity(context, 0,
								imgList);
					}
				});
			}
		};
	}

	/**
	 * Adds one width-by-width image and a 5 dp spacer of the same height, so three thumbnails take
	 * three spacers.
	 */
	private void newImageView(LinearLayout lay, String imgUrl) {
		ImageView img = new ImageView(context);
		// CENTER_CROP fills the square and cuts off whatever does not fit the aspect ratio.
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width);
		ImageLoader.getInstance().displayImage(imgUrl, img,
				CacheManager.getVerImage());
		View spacer = new View(context);
		ViewGroup.LayoutParams spacerParams = new ViewGroup.LayoutParams(
				DimenUtils.dip2px(context, 5), width);
		lay.addView(img, params);
		lay.addView(spacer, spacerParams);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_product_detail;
	}

}
