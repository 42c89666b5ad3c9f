/*
 * Shows each DealDetail as a row of four text fields: the name, the share sum, the reward sum and
 * the creation time. The time is formatted as a date only. Rows have no click handling.
 */
package com.project.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.heiyue.util.TimeUtil;
import com.project.bean.DealDetail;

@SuppressLint("SimpleDateFormat")
public class DealDetailListAdapter extends BaseSimpleAdapter<DealDetail> {
	public DealDetailListAdapter(Context context) {
		super(context);
	}

	@Override
	protected BaseHolder<DealDetail> getHolder() {
		return new BaseHolder<DealDetail>() {
			private TextView tvYifang, tvShare, tvJiangli, tvDate;

			@Override
			public void bindViews(View parentView) {
				tvYifang = (TextView) parentView.findViewById(R.id.tvYifang);
				tvShare = (TextView) parentView.findViewById(R.id.tvShare);
				tvJiangli = (TextView) parentView.findViewById(R.id.tvJiangli);
				tvDate = (TextView) parentView.findViewById(R.id.tvDate);
			}

			@Override
			public void bindData(DealDetail item, int position) {
				// Values are shown as they arrive, with no placeholder for null or empty fields.
				tvYifang.setText(item.name);
				tvShare.setText(item.share_sum);
				tvJiangli.setText(item.reward_sum);
				// The date-only pattern drops the time of day held in ctime.
				tvDate.setText(TimeUtil.getSimpleTimeMini(item.ctime,
						"yyyy-MM-dd"));
			}
		};
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_deal_detail;
	}

}
