/*
 * Shows evaluation rows. When type is 2, the parsed star rating is shown; for any other type, the
 * prompt to comment is shown instead. A tap on any row hands its position and item to the
 * IListener, leaving the action to the caller.
 */
package com.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.heiyue.util.TimeUtil;
import com.project.bean.EvaluateBean;

public class MyEvaluateListAdapter extends BaseSimpleAdapter<EvaluateBean> {

	public interface IListener {
		void note(int position,EvaluateBean item);
	}

	private int type;//1 待评价  2已评价
	private IListener listener;
	
	public MyEvaluateListAdapter(Context context,int type,IListener listener) {
		super(context);
		this.type = type;
		this.listener = listener;
	}

	@Override
	protected BaseHolder<EvaluateBean> getHolder() {

		return new BaseHolder<EvaluateBean>() {
			View parent;
			TextView tvState,tvNameXieyi,tvDate,tvNameYifang,tvMoneyTicheng,tvToComment;
			RatingBar ratingBarComment;
			
			@Override
			public void bindViews(View parentView) {
				this.parent = parentView;
				
				tvNameXieyi = (TextView) parentView .findViewById(R.id.tvNameXieyi);
				tvDate = (TextView) parentView .findViewById(R.id.tvDate);
				tvState = (TextView) parentView .findViewById(R.id.tvState);
				tvNameYifang = (TextView) parentView .findViewById(R.id.tvNameYifang);
				tvMoneyTicheng = (TextView) parentView .findViewById(R.id.tvMoneyTicheng);
				tvToComment = (TextView) parentView .findViewById(R.id.tvToComment);
				ratingBarComment = (RatingBar) parentView .findViewById(R.id.ratingBarComment);
				
			}

			@Override
			public void bindData(final EvaluateBean item, final int position) {
				tvNameXieyi.setText(item.title);
				tvState.setText(item.status);
                tvNameYifang.setText(item.user);
                tvMoneyTicheng.setText(item.reward_sum);
                tvDate.setText(TimeUtil.getSimpleTimeMini(item.ctime, "yyyy.MM.dd"));
                
                // The parse is lenient: null, empty or non-integer text such as "4.5" falls back
                // to 0 through the catch, while "4" gives four stars.
                int star = 0;
                try {
					star = Integer.parseInt(item.star);
				} catch (Exception e) {
					star = 0;
				}
                if(type == 2){
                	ratingBarComment.setVisibility(View.VISIBLE);
                	tvToComment.setVisibility(View.GONE);
                	ratingBarComment.setRating(star);
                }else{
                	ratingBarComment.setVisibility(View.GONE);
                	tvToComment.setVisibility(View.VISIBLE);
                }
				
                // The listener must be non-null. The position is the one captured when the row was
                // bound.
                parent.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.note(position, item);
					}
				});
			}
		};
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_evaluate;
	}

}
