/*
 * Lists message items in item_message rows. The adapter-wide type picks the layout: 1 shows desc
 * in tvDesc with tvContentFenxiang, and 2 shows it in tvContentDongtai. Each item's own type picks
 * what a tap does. A long press passes the item to the IInsideListener supplied at construction.
 */
package com.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.heiyue.util.LogOut;
import com.heiyue.util.TimeUtil;
import com.project.bean.NewsBean;
import com.project.ui.mine.UserCenterActivity;
import com.project.ui.product.ProductLibDetailActivity;
import com.project.ui.xieyi.XieyiDetailActivity;

public class MessageListAdapter extends BaseSimpleAdapter<NewsBean> {
	private int type;
	private IInsideListener listener;

	public MessageListAdapter(Context context,int type,IInsideListener listener) {
		super(context);
		this.type = type;
		this.listener = listener;
	}

	@Override
	protected BaseHolder<NewsBean> getHolder() {

		return new BaseHolder<NewsBean>() {
			View parent;
			TextView tvDate, tvTitle,tvContentFenxiang,tvContentDongtai,tvDesc;

			@Override
			public void bindViews(View parentView) {
				this.parent = parentView;
				tvDate = (TextView) parentView.findViewById(R.id.tvDate);
				tvTitle = (TextView) parentView.findViewById(R.id.tvTitle);
				tvDesc = (TextView) parentView.findViewById(R.id.tvDescFenxiang);
				tvContentFenxiang = (TextView) parentView.findViewById(R.id.tvContentFenxiang);
				tvContentDongtai = (TextView) parentView.findViewById(R.id.tvContentDongtai);
			}

			@Override
			public void bindData(final NewsBean item, int pos) {
				// The time is shown down to hours and minutes, using the pattern given to
				// TimeUtil.
				tvDate.setText(TimeUtil.getSimpleTimeMini(item.ctime,"yyyy年MM月dd日  HH:mm"));
				tvTitle.setText(item.title);
				// Each "|" becomes three spaces, so "a|b|c" shows as "a   b   c". A null desc
				// throws NullPointerException.
				String desc = item.desc.replace("|", "   ");
				// Any type other than 1 or 2 leaves the views as the recycled row last had them.
				switch (type) {
				case 1:
					tvDesc.setVisibility(View.VISIBLE);
					tvContentFenxiang.setVisibility(View.VISIBLE);
					tvContentDongtai.setVisibility(View.GONE);
					tvDesc.setText(desc);
					break;
				case 2:
					tvDesc.setVisibility(View.GONE);
					tvContentFenxiang.setVisibility(View.GONE);
					tvContentDongtai.setVisibility(View.VISIBLE);
					tvContentDongtai.setText(desc);
					break;
				}
				
				parent.setOnClickListener(new View.OnClickListener() {
										
					@Override
					public void onClick(View v) {
						// Item type 4 has no case here. Type 5 closes the host Activity with
						// RESULT_OK so the screen that opened it can react.
						switch (item.type) {
						case 1:
							ProductLibDetailActivity.startActivity((Activity)context, false, item.r_id, item.title, item.atta, false);
							break;
						case 2:
							UserCenterActivity.startActivity(context, item.r_id);
							break;
						case 3:
							XieyiDetailActivity.startActivity((Activity)context, item.r_id,"1".equals(item.is_read) ? item.id : null);
							break;
						case 5:
							((Activity)context).setResult(Activity.RESULT_OK);
							((Activity)context).finish();
							break;
						}
					}
				});
				
				// Long press hands the item to the listener, which must be non-null; the listener
				// decides about deletion. The press is consumed, so no click follows it.
				parent.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						LogOut.d("长按删除 :", "  item:" + item);
	                  // 长按删除
						listener.note(item);
						return true;
					}
				});
				
			}
		};
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_message;
	}
	
	/**
	 * Receives the item that was long-pressed.
	 */
	public interface IInsideListener{
		void note(NewsBean item );
	}

}
