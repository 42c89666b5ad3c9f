/*
 * Binds each Good's title and description, then fills the row's GridView with its image URLs. Each
 * URL is wrapped in a PublictyImage, and a new PublictyImageLvAdapter is built and set on every
 * bind. Tapping a grid cell opens PhotoViewActivity at that cell's index with the whole image
 * list.
 */
package com.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.project.bean.Good;
import com.project.bean.PublictyImage;
import com.project.ui.PhotoViewActivity;

import java.util.ArrayList;
import java.util.List;

public class CopyOfGoodsAdapter extends BaseSimpleAdapter<Good> {

	public CopyOfGoodsAdapter(Context context, int type) {
		super(context);
	}

	@Override
	protected BaseHolder<Good> getHolder() {
		return new BaseHolder<Good>() {
			TextView tvName, tvDesc;
			GridView gridView;

			@Override
			public void bindViews(View parentView) {
				tvName = (TextView) parentView.findViewById(R.id.tvName);
				tvDesc = (TextView) parentView.findViewById(R.id.tvDesc);
				gridView = (GridView) parentView.findViewById(R.id.gridView);
			}

			@Override
			public void bindData(Good item, int position) {
				tvName.setText(item.title);
				tvDesc.setText(item.desc);
				// A null img array leaves the list empty, so the grid shows no cells.
				List<PublictyImage> imgList = new ArrayList<PublictyImage>();
				if (item.img != null) {
					for (String url : item.img) {
						PublictyImage image = new PublictyImage();
						image.cover = url;
						imgList.add(image);
					}
				}
				// Final so the click listener reads the list back from this same adapter through
				// getList.
				final PublictyImageLvAdapter imgAdapter = new PublictyImageLvAdapter(
						context);
				imgAdapter.setData(imgList);
				gridView.setAdapter(imgAdapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Here position is the tapped grid cell's index, not the outer row
						// position, so the viewer opens on that image.
						PhotoViewActivity.startActivity(context, position,
								imgAdapter.getList());
					}
				});
			}
		};
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_product_detail1;
	}

}
