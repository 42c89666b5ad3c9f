/*
 * Shows TipBean names as text rows in one of two styles. In train-category mode the rows have a
 * transparent background and theme-coloured text, an underline marks the row at posSelected, and
 * tapping a different row moves the selection, redraws the list and reports that item's id through
 * SelectedLisenter. Otherwise the rows are plain black on white and get no click handler.
 */
package com.project.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.project.bean.TipBean;

public class PubTextAdapter extends BaseSimpleAdapter<TipBean> {

	public interface SelectedLisenter {
		public void updata(String id);
	}

	/**
	 * Starts at 0, so the first row is underlined before any tap.
	 */
	private int posSelected = 0;
	private boolean isTrainCategory = false;
	private SelectedLisenter lisenter;

	public PubTextAdapter(Context context, boolean isTrainCategory) {
		super(context);
		this.isTrainCategory = isTrainCategory;
	}

	/**
	 * The only constructor that sets a listener; without one, taps never change the selection.
	 */
	public PubTextAdapter(Context context, boolean isTrainCategory,
			SelectedLisenter lisenter) {
		super(context);
		this.isTrainCategory = isTrainCategory;
		this.lisenter = lisenter;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_tip;
	}

	@Override
	protected BaseHolder<TipBean> getHolder() {
		return new BaseHolder<TipBean>() {
			TextView tvTip;
			View content;
			View line;

			@Override
			public void bindViews(View view) {
				tvTip = (TextView) view.findViewById(R.id.tvTip);
				line = view.findViewById(R.id.line);
				content = view;
			}

			@Override
			public void bindData(final TipBean item, final int position) {
				tvTip.setText(item.getName());

				if (isTrainCategory) {
					tvTip.setBackgroundColor(Color.parseColor("#00000000"));
					tvTip.setTextColor(context.getResources().getColor(
							R.color.main_theme));

					if (posSelected == position) {
						line.setVisibility(View.VISIBLE);
					} else {
						line.setVisibility(View.GONE);
					}
				} else {
					tvTip.setBackgroundColor(Color.WHITE);
					tvTip.setTextColor(Color.BLACK);
				}

				if (isTrainCategory) {
					content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Taps on the row that is already selected are ignored, so the
							// listener fires only when the selection actually changes.
							if (isTrainCategory && (posSelected != position)&&lisenter!=null) {
								posSelected = position;
								// Rebinding every row hides the old underline and shows the new
								// one before the id is reported.
								notifyDataSetChanged();
								lisenter.updata(item.getId());
							}
						}
					});
				}
			}
		};
	}
}
