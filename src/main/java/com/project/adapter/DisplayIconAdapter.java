/*
 * Lists IDisplayIcon entries with a name and an icon. A nonzero resource id is drawn directly;
 * otherwise the URL is loaded through ImageLoader with the user-header display options. The
 * divider is hidden under the last row, and the row at posSelected is painted gray.
 * getSelectedPostionUserID and clearSelectedPostion read and reset that selection.
 */
package com.project.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.bean.IDisplayIcon;
import com.project.config.CacheManager;

public class DisplayIconAdapter extends BaseSimpleAdapter<IDisplayIcon> {
	/**
	 * -1 means no selection; every other row keeps a white background.
	 */
	private int posSelected = -1;

	public DisplayIconAdapter(Context context, boolean needSelected) {
		super(context);
	}

	@Override
	protected BaseHolder<IDisplayIcon> getHolder() {
		return new BaseHolder<IDisplayIcon>() {

			View content, line;
			TextView name;
			ImageView imageView;

			@Override
			public void bindViews(View parentView) {
				content = parentView;
				line = parentView.findViewById(R.id.line);
				name = (TextView) parentView.findViewById(R.id.tvName);
				imageView = (ImageView) parentView
						.findViewById(R.id.ivIconHeader);
			}

			@Override
			public void bindData(final IDisplayIcon item, final int position) {
				name.setText(item.getDisplayName());
				int icon = item.getIcon();
				// An icon of 0 means the item has no local drawable, so its URL is loaded.
				if (icon == 0) {
					ImageLoader.getInstance().displayImage(item.getUrl(),
							imageView, CacheManager.getUserHeaderDisplay());
				} else {
					imageView.setImageResource(icon);
				}
				// With 5 items, getCount() - 1 is 4, so only row 4 hides its divider.
				if (position == getCount() - 1) {
					line.setVisibility(View.GONE);
				} else {
					line.setVisibility(View.VISIBLE);
				}
				if (posSelected == position) {
					content.setBackgroundColor(Color.GRAY);
				} else {
					content.setBackgroundColor(Color.WHITE);
				}
			}
		};
	}

	/**
	 * Returns an empty string when nothing is selected; otherwise it returns the cid of the item
	 * at posSelected.
	 */
	public String getSelectedPostionUserID() {
		return posSelected == -1 ? "" : getList().get(posSelected).getCid();
	}

	/**
	 * The old index is saved before the reset so remove gets the row that was selected, while
	 * posSelected is already -1 when the list redraws.
	 */
	public void clearSelectedPostion() {
		int temp = posSelected;
		posSelected = -1;
		remove(temp);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.pub_item_text_display_icon;
	}

}
