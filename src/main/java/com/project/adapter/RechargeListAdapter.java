/*
 * Lists recharge or earnings records with alternating white and light-grey row backgrounds. For
 * type 0 it shows a signed amount, a label for the money kind and a minute-precision time. For any
 * other type it shows the raw sum and the date only.
 */
package com.project.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.heiyue.util.TimeUtil;
import com.project.bean.RechargeDetail;

/**
 * 充值界面-充值明细
 * 
 */
public class RechargeListAdapter extends BaseSimpleAdapter<RechargeDetail> {

	/**
	 * Even positions use the first colour and odd positions the second.
	 */
	public static int COLOR_BG_DEFULT = Color.WHITE;
	public static int COLOR_BG_SECOND = Color.parseColor("#F2F2F2");

	private int type;

	public RechargeListAdapter(Context context, int type) {
		super(context);
		this.type = type;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_recharge;
	}

	@Override
	protected BaseHolder<RechargeDetail> getHolder() {
		return new BaseHolder<RechargeDetail>() {
			private View parent;
			private TextView tvLeft;
			private TextView tvRight;
			private TextView tv_desc;

			@Override
			public void bindViews(View view) {
				parent = view;
				tvLeft = (TextView) view.findViewById(R.id.tv_content);
				tvRight = (TextView) view.findViewById(R.id.tv_date);
				tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			}

			@Override
			public void bindData(RechargeDetail item, int position) {

				// For example, positions 0 and 2 are white and position 1 is #F2F2F2.
				if (position % 2 == 0) {
					parent.setBackgroundColor(COLOR_BG_DEFULT);
				} else {
					parent.setBackgroundColor(COLOR_BG_SECOND);
				}

				switch (type) {
				case 0:
					// State "1" gets a plus sign; any other state, null included, gets a minus.
					if("1".equals(item.state)){
						
						tvLeft.setText("+"+item.sum);
					}else{
						
						tvLeft.setText("-"+item.sum);
					}
					// Type codes 1, 2 and 3 map to share, reward and tip money; any other code
					// clears the label, so a reused row keeps no stale text.
					if("2".equals(item.type)){
					tv_desc.setText("奖励金");
				}else if("3".equals(item.type)){
					tv_desc.setText("打赏金");
				}else if("1".equals(item.type)){
					tv_desc.setText("分享金");
				}else{
					tv_desc.setText("");
				}
				
					tvRight.setText(TimeUtil.getSimpleTimeMini(item.ctime,"yyyy-MM-dd HH:mm"));
					break;

				default:
					// tv_desc is not touched on this path.
					tvLeft.setText(item.sum);
					tvRight.setText(TimeUtil.getSimpleTimeMini(item.ctime,"yyyy-MM-dd"));
					break;
				}
			}
		};
	}

}
