/*
 * Shows TipBean names as a list of tabs in one of two modes fixed at construction. In
 * train-category mode one position is tracked as selected, drawn with an underline and larger
 * text, and tapping a different row moves the selection, rebinds the list and reports the item's
 * id and position to the listener. In the other mode rows are plain white with black text and taps
 * do nothing. posSelected is shared by setSelecton and the click handler, and both call
 * notifyDataSetChanged so bindData redraws the highlight.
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

public class CompanyTrainListAdapter extends BaseSimpleAdapter<TipBean> {
	private boolean isTrainCategory;
	/**
	 * Starts at 0, so the first row shows as selected before any tap or setSelecton call.
	 */
	private int posSelected = 0;

	public CompanyTrainListAdapter(Context context, boolean isTrainCategory) {
		super(context);
		this.isTrainCategory = isTrainCategory;
	}

	/**
	 * Null when built with the two-argument constructor; taps then change nothing, because the
	 * selection update sits inside the null check.
	 */
	private SelectedLisenter lisenter;

	public CompanyTrainListAdapter(Context context, boolean isTrainCategory,
			SelectedLisenter lisenter) {
		super(context);
		this.isTrainCategory = isTrainCategory;
		this.lisenter = lisenter;
	}

	/**
	 * Moves the highlight from outside without calling the listener.
	 */
	public void setSelecton(int position) {
		posSelected = position;
		notifyDataSetChanged();
	}

	@Override
	protected BaseHolder<TipBean> getHolder() {
		return new BaseHolder<TipBean>() {

			TextView tvTip;
			View line, content;

			@Override
			public void bindViews(View parentView) {
				tvTip = (TextView) parentView.findViewById(R.id.tvTip);
				line = parentView.findViewById(R.id.line);
				content = parentView;
			}

			@Override
			public void bindData(final TipBean item, final int position) {
				tvTip.setText(item.getName());
				if (isTrainCategory) {
					tvTip.setBackgroundColor(Color.parseColor("#00000000"));
					tvTip.setTextColor(context.getResources().getColor(
							R.color.main_theme));
					setSelected(tvTip, line, posSelected == position);
				} else {
					tvTip.setBackgroundColor(Color.WHITE);
					tvTip.setTextColor(Color.BLACK);
				}
				content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isTrainCategory) {
							// A tap on the row that is already selected is ignored, so the
							// listener fires only when the selection actually changes.
							if (posSelected != position) {
								if (lisenter != null) {
									posSelected = position;
									notifyDataSetChanged();
									lisenter.updata(item.getId(), position);
								}
							}
						}
					}
				});
			}
		};
	}

	/**
	 * Text size, 16 against 14, and the underline's visibility mark the selected row.
	 */
	private void setSelected(TextView tv, View line, boolean isSelected) {
		if (isSelected) {
			line.setVisibility(View.VISIBLE);
			tv.setTextColor(context.getResources().getColor(R.color.main_theme));
			tv.setTextSize(16);
		} else {
			line.setVisibility(View.GONE);
			tv.setTextColor(context.getResources().getColor(R.color.main_theme));
			tv.setTextSize(14);
		}
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_tip;
	}

	/**
	 * Called with the tapped item's id and its position after the selection has moved.
	 */
	public interface SelectedLisenter {
		public void updata(String id, int posSelected);
	}
}
