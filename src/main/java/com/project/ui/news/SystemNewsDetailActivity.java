/*
 * Shows one system notice: it is started with an id and a title, puts the title in the action bar,
 * fetches the notice by id and fills the title, time and HTML body views once the reply succeeds.
 */
package com.project.ui.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.TimeUtil;
import com.project.base.BaseActivity;
import com.project.bean.SysNewsBean;

/**
 * 系统公告详情
 */
public class SystemNewsDetailActivity extends BaseActivity {

	private TextView tvInfoTitle, tvInfoDate, tvInfoContent;
	private String id, title;

	@Override
	@SuppressLint("InflateParams")
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.pub_activity_sysnews_detail, null);
	}
	
	public static void startActivity(Context context, String id,String title) {
		Intent intent = new Intent(context, SystemNewsDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void initViews() {
		tvInfoTitle = (TextView) findViewById(R.id.tvArticleTitle);
		tvInfoDate = (TextView) findViewById(R.id.tvDate);
		tvInfoContent = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	protected void initData() {
		// The id selects the notice to fetch, and the title is only the action bar text.
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		getNetData();
	}
	
	private void getNetData() {
		dao.getMessageInfo(id, new RequestCallBack<SysNewsBean>() {
			
			@Override
			public void start() {}
			
			@Override
			public void finish(NetResponse<SysNewsBean> result) {
				// A failed reply leaves the views empty and shows no error.
				if(result.netMsg.success && result!=null){
					bindData(result.content);
				}
				
			}
		});
	}

	private void bindData(SysNewsBean bean){
		// A null notice leaves all three views untouched.
		if(bean != null){
			tvInfoTitle.setText(bean.title);
			// ctime is shown as year-month-day hour:minute.
			tvInfoDate.setText(TimeUtil.getSimpleTimeMini(bean.ctime,"yyyy-MM-dd HH:mm"));
			// The body is rendered from HTML, so tags in cont become styled text instead of
			// showing literally.
			tvInfoContent.setText(Html.fromHtml(bean.cont));
		}
	}
	
	@Override
	protected void setActionBarDetail() {
		tvTitle.setText(title);
	}

}
