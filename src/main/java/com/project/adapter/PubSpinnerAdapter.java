/*
 * Adapts TipBean items to rows of a drop-down list by showing each item's name in the row's tvTip
 * text view. It keeps no selection state of its own.
 */
package com.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.project.bean.TipBean;

/**
 * 下拉选择列表
 * 
 */
public class PubSpinnerAdapter extends BaseSimpleAdapter<TipBean> {

	/**
	 * Callback shape that takes the id of a chosen item.
	 */
	public interface SelectedLisenter {
		public void updata(String id);
	}

	public PubSpinnerAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_tip_spinner;
	}

	@Override
	protected BaseHolder<TipBean> getHolder() {
		return new BaseHolder<TipBean>() {
			TextView tvTip;

			@Override
			public void bindViews(View view) {
				tvTip = (TextView) view.findViewById(R.id.tvTip);
			}

			@Override
			public void bindData(TipBean item, int position) {
				tvTip.setText(item.getName());
			}
		};
	}
}
