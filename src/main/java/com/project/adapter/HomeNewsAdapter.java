/*
 * Binds home news rows into the item_home_news layout through a holder, where bindViews looks each
 * view up once and bindData fills them for every item. Each item's type decides which blocks are
 * visible and where a tap on the row leads. For friend-request rows, the agree and refuse buttons
 * call the server through the shared ServerDao and change the row only when the reply reports
 * success. For product rows, desc packs three values separated by "|", and part of each value is
 * recoloured by updataTextViewColor.
 */
package com.project.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.bean.NewsBean;
import com.project.config.CacheManager;
import com.project.dao.ServerDao;
import com.project.ui.IndexActivity;
import com.project.ui.mine.UserCenterActivity;
import com.project.ui.product.ProductLibDetailActivity;
import com.project.ui.xieyi.XieyiDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Binds news rows whose type picks the layout: 1 shows the product block, 4 shows a friend-request
 * block, and 2, 3 and 5 hide both.
 */
public class HomeNewsAdapter extends BaseSimpleAdapter<NewsBean> {

	/**
	 * A single formatter serves every row, producing a four-digit year, month and day joined by
	 * dots.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");	

	/**
	 * Created in the constructor and shared by the agree and refuse handlers of every row.
	 */
	private ServerDao dao ;
	
	public HomeNewsAdapter(Context context) {
		super(context);
		dao = new ServerDao(context);
	}

	@Override
	protected BaseHolder<NewsBean> getHolder() {

		// Rows are recycled, so every handled type sets the visibility of all four optional views;
		// a type outside 1 to 5 matches no case and keeps whatever the reused row last showed.
		return new BaseHolder<NewsBean>() {
			private View parent,layApply,layProduct;
			private ImageView imgIcon;
			private TextView tvTitle,tvContent,tvDate,tvMoneyShare,tvMoneyJiangli,tvCountShare,tvShareFrom,tvApplyState;
			private Button btnAgree,btnRefuse;
			
			@Override
			public void bindViews(View parentView) {
				this.parent = parentView;
				imgIcon = (ImageView) parentView.findViewById(R.id.ivIconHeader);
				tvTitle = (TextView) parentView.findViewById(R.id.tvTitle);
				tvContent = (TextView) parentView.findViewById(R.id.tvContent);
				tvDate = (TextView) parentView.findViewById(R.id.tvDate);
				tvMoneyShare = (TextView) parentView.findViewById(R.id.tvMoneyShare);
				tvMoneyJiangli = (TextView) parentView.findViewById(R.id.tvMoneyJiangli);
				tvCountShare = (TextView) parentView.findViewById(R.id.tvCountShare);
				tvShareFrom = (TextView) parentView.findViewById(R.id.tvShareFrom);
				tvApplyState = (TextView) parentView.findViewById(R.id.tvApplyState);
				btnAgree = (Button) parentView.findViewById(R.id.btnAgree);
				btnRefuse = (Button) parentView.findViewById(R.id.btnRefuse);
				layApply = parentView.findViewById(R.id.layApply);
				layProduct = parentView.findViewById(R.id.layProduct);
			}
			
			@Override
			public void bindData(final NewsBean item, int pos) {
				tvTitle.setText(item.title);
				// ctime holds seconds as text, and appending "000" turns it into milliseconds
				// before parsing, so "1700000000" becomes 1700000000000. A null or non-numeric
				// ctime makes parseLong throw NumberFormatException.
				tvDate.setText(format.format(new Date(Long.parseLong(item.ctime+"000"))));
				tvContent.setText(item.desc);
				
				// The cover loads asynchronously into imgIcon using the news display options from
				// CacheManager.
				ImageLoader.getInstance().displayImage(item.cover, imgIcon, CacheManager.getNewsDisplay());
				
				switch (item.type) {
				case 1:
					layProduct.setVisibility(View.VISIBLE);
					tvShareFrom.setVisibility(View.VISIBLE);
					layApply.setVisibility(View.GONE);
					tvApplyState.setVisibility(View.GONE);
					// desc must split into at least three parts, or descs[1] or descs[2] throws
					// ArrayIndexOutOfBoundsException; tvContent above still shows the whole
					// unsplit string.
					String[] descs = item.desc.split("\\|");
					tvMoneyShare.setText(descs[0]);
					tvMoneyJiangli.setText(descs[1]);
					tvCountShare.setText(descs[2]);

					// Characters from the given index to the end turn black, so with "abcd12" and
					// start 4 only "12" changes colour. The count line starts one character later
					// than the two amounts.
					updataTextViewColor(tvMoneyShare,4);
					updataTextViewColor(tvMoneyJiangli,4);
					updataTextViewColor(tvCountShare,5);
					tvShareFrom.setText(item.atta);
					break;
				case 2:
					layApply.setVisibility(View.GONE);
					layProduct.setVisibility(View.GONE);
					tvShareFrom.setVisibility(View.GONE);
					tvApplyState.setVisibility(View.GONE);
					break;
				case 3:
				case 5:
					layApply.setVisibility(View.GONE);
					layProduct.setVisibility(View.GONE);
					tvShareFrom.setVisibility(View.GONE);
					tvApplyState.setVisibility(View.GONE);
					
					break;
				case 4:
					layProduct.setVisibility(View.GONE);
					tvShareFrom.setVisibility(View.GONE);
					// An is_read of "2" marks a request that has already been answered, so the
					// stored answer text in atta replaces the buttons.
					if("2".equals(item.is_read)){
						tvApplyState.setVisibility(View.VISIBLE);
						layApply.setVisibility(View.GONE);
						tvApplyState.setText(item.atta);
					} else{
						layApply.setVisibility(View.VISIBLE);
						tvApplyState.setVisibility(View.GONE);
					}
					break;
				}
				
				// The listener is reattached on every bind so it captures the current item. The
				// casts need the adapter's context to be an Activity, and for type 5 an
				// IndexActivity, or the click throws ClassCastException.
				parent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (item.type) {
						case 1:
							ProductLibDetailActivity.startActivity((Activity) context, false, item.r_id, item.title, item.atta, false);
							break;
						case 2:
							UserCenterActivity.startActivity(context, item.r_id);
							break;
						case 3:
							XieyiDetailActivity.startActivity((Activity) context, item.r_id,"1".equals(item.is_read) ? item.id : null);
							break;
						case 4:
							UserCenterActivity.startActivity(context, item.uid);
							break;
						case 5:
							((IndexActivity)context).gotoTeamLists();
							break;
						}
					}
				});
				
				// Both buttons are wired on every row, but they can only be pressed where layApply
				// is visible, which is type 4 with is_read other than "2".
				btnAgree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// "1" agrees to the request and "2" refuses it. Only a successful reply
						// updates the row, so the buttons give way to the state text; on a failure
						// they stay for another try.
						dao.agreeFriendApply(item.r_id, "1", new RequestCallBack<String>() {

							@Override
							public void start() {
							}
							@Override
							public void finish(NetResponse<String> result) {
								if (result.netMsg.success) {
									tvApplyState.setText("已同意");
									tvApplyState.setVisibility(View.VISIBLE);
									layApply.setVisibility(View.GONE);
								}
							}
						});
					}
				});
				btnRefuse.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dao.agreeFriendApply(item.r_id, "2", new RequestCallBack<String>() {

							@Override
							public void start() {
							}
							@Override
							public void finish(NetResponse<String> result) {
								if (result.netMsg.success) {
									tvApplyState.setText("已忽略");
									tvApplyState.setVisibility(View.VISIBLE);
									layApply.setVisibility(View.GONE);
								}
							}
						});
					}
				});
			}
		};
	}

	/**
	 * Rebuilds the view's current text as a span with black from start to the end, so it must run
	 * after setText. Empty text returns with nothing changed. A start greater than the text length
	 * makes setSpan throw IndexOutOfBoundsException.
	 */
	private void updataTextViewColor(TextView tv,int start){
		String str = tv.getText().toString();
		if(TextUtils.isEmpty(str))
			return;
		
		SpannableStringBuilder styleStr = new SpannableStringBuilder(str);
        ForegroundColorSpan fcSpan = new ForegroundColorSpan(Color.BLACK); 
        styleStr.setSpan(fcSpan, start, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        tv.setText(styleStr);         
	}
	
	
	@Override
	protected int getLayoutResource() {
		return R.layout.item_home_news;
	}

}
