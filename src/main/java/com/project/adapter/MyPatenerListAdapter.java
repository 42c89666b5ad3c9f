/*
 * Lists agreement rows showing the title, date, reward and the other party's name, with a label
 * chosen by isJiafang. The state code is mapped to a status text. A tap opens XieyiDetailActivity
 * for the item's id, passing null as the last argument.
 */
package com.project.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.heiyue.util.TimeUtil;
import com.project.bean.PatenerBean;
import com.project.ui.xieyi.XieyiDetailActivity;

import java.text.SimpleDateFormat;

public class MyPatenerListAdapter extends BaseSimpleAdapter<PatenerBean> {

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");	
	
	/**
	 * When true the other party is labelled 乙方, and when false 甲方.
	 */
	private boolean isJiafang;
	
	public MyPatenerListAdapter(Context context,boolean isJiafang) {
		super(context);
		this.isJiafang = isJiafang;
	}

	@Override
	protected BaseHolder<PatenerBean> getHolder() {
		return new BaseHolder<PatenerBean>() {
			
			TextView tvTitle,tvName,tvMoney,tvState,tvDate;
			View content;

			@Override
			public void bindViews(View parentView) {
				this.content = parentView;
				tvTitle = (TextView) parentView.findViewById(R.id.tvTitle);
				tvName = (TextView) parentView.findViewById(R.id.tvName);
				tvMoney = (TextView) parentView.findViewById(R.id.tvMoney);
				tvState = (TextView) parentView.findViewById(R.id.tvState);
				tvDate = (TextView) parentView.findViewById(R.id.tvDate);
			}

			@Override
			public void bindData(final PatenerBean item, int position) {
				tvTitle.setText(item.title);
				tvDate.setText(TimeUtil.getSimpleTimeMini(item.ctime, "yyyy-MM-dd"));
				tvMoney.setText("奖励金  "+item.reward_sum);
				if(isJiafang)
					tvName.setText("乙方  "+item.user);
				else
					tvName.setText("甲方  "+item.user);
				// The colour is reset to red on every bind so a recycled row that showed state "5"
				// in grey does not stay grey. Only "5" turns the label grey, and a state outside
				// "0" to "5" keeps the reused row's old text.
				tvState.setTextColor(Color.parseColor("#EE0000"));
				if("0".equals(item.state)){
					tvState.setText("待确认");		
				}else if("1".equals(item.state)){
					tvState.setText("待乙方签署");
				}else if("2".equals(item.state)){
					tvState.setText("待甲方签署");
				}else if("3".equals(item.state)){
					tvState.setText("进行中");
				}else if("4".equals(item.state)){
					tvState.setText("待付款");
				}else if("5".equals(item.state)){
					tvState.setText("已结束");
					tvState.setTextColor(Color.parseColor("#999999"));
				}
				
				this.content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The context must be an Activity or this cast throws ClassCastException.
						XieyiDetailActivity.startActivity((Activity) context, item.id,null);
					}
				});
			}
		};
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_patener;
	}

}
