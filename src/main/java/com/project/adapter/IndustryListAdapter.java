/*
 * Shows each TipBean's name in an item_industry row and hides the divider line under the last row
 * only.
 */
package com.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.project.bean.TipBean;

public class IndustryListAdapter extends BaseSimpleAdapter<TipBean> {

	public IndustryListAdapter(Context context) {
		super(context);
	}

	@Override
	protected BaseHolder<TipBean> getHolder() {

		return new BaseHolder<TipBean>() {
			TextView tvTip;
			View line;

			@Override
			public void bindViews(View parentView) {
				tvTip = (TextView) parentView.findViewById(R.id.tvTip);
				line = parentView.findViewById(R.id.line);
			}

			@Override
			public void bindData(TipBean item, int position) {
				tvTip.setText(item.getName());
				// The check runs on every bind, and the else branch is needed because a recycled
				// row that was once last would otherwise keep its line hidden. With 5 items, only
				// position 4 hides its line.
				if(position == getCount() - 1){
					line.setVisibility(View.GONE);
				}else{
					line.setVisibility(View.VISIBLE);
				}
			}
		};
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_industry;
	}

}
