/*
 * Shows system notices in a list placed inside a pull-to-refresh scroll view. Above the list is a
 * block with two dates taken from the first-login time, and an entry that opens a guide page in
 * WebViewActivity. initViews inflates the inner content and finds the scroll view. initData then
 * attaches the content, fills the dates, shows cached notices and requests page 0. A full page of
 * 20 advances the page counter and enables pull-up, while a shorter page limits refreshing to
 * pull-down.
 */
package com.project.ui.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.TimeUtil;
import com.project.adapter.SysNewsAdapter;
import com.project.base.BaseActivity;
import com.project.bean.SysNewsBean;
import com.project.ui.WebViewActivity;

import java.util.List;

public class SysNewListActivity extends BaseActivity {

	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, SysNewListActivity.class);
		activity.startActivity(intent);
	}

	private PullToRefreshScrollView refreshScrollView;
	private View layActive,content;
	private TextView tvDate1, tvDate2;

	private ListView listView;
	private SysNewsAdapter adapter;
	/**
	 * Page sent with the next request. Pull-down resets it to 0, and it advances only after a full
	 * page.
	 */
	private int page = 0;

	private void getNetData() {
		dao.getSySMessage(page, new RequestCallBack<List<SysNewsBean>>() {
			@Override
			public void finish(NetResponse<List<SysNewsBean>> result) {
				// Ends the refresh animation before the reply is checked, so it stops on failure
				// too.
				refreshScrollView.onRefreshComplete();
				if (result.netMsg.success&&result!=null) {
					if (page == 0) {
						adapter.setData(result.content);
					} else {
						adapter.addData(result.content);
					}
					// Exactly 20 items is taken as a sign that more pages may follow. For example,
					// 20 items move page from 0 to 1, while 12 items leave it unchanged and
					// disable pull-up.
					if (result.content != null && result.content.size() == 20) {
						refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
						page++;
					} else {
						refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}

			@Override
			public void start() {

			}
		});
	}
	
	private void getCacheData(){
		List<SysNewsBean> sysNewsCacheData =  dao.getCachegetSySMessage();
		adapter.setData(sysNewsCacheData);
	}

	@Override
	@SuppressLint("InflateParams")
	protected void initViews() {
		// Inflated without a parent, because initData adds this view to the scroll view's child
		// itself.
		content = LayoutInflater.from(context).inflate(R.layout.news_sys_content,null);
		layActive = content.findViewById(R.id.layActive);
		tvDate1 = (TextView) content.findViewById(R.id.tvDate1);
		tvDate2 = (TextView) content.findViewById(R.id.tvDate2);
		listView = (ListView) content.findViewById(R.id.listView);
		
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview_refresh);
	}

	@Override
	@SuppressLint("InflateParams")
	protected void initData() {
		refreshScrollView.getRefreshableView().setBackgroundColor(
				getResources().getColor(R.color.main_bg));
		// Needs content from initViews, and must run before the list is filled so the notices
		// appear inside the scroll view.
		refreshScrollView.getRefreshableView().addView(content);
		// Both date views show the same first-login time, formatted as year, month, day and
		// hour:minute.
		tvDate1.setText(TimeUtil.getSimpleTimeMini(dao.getLoginFirst(), "yyyy年MM月dd日   HH:mm"));
		tvDate2.setText(TimeUtil.getSimpleTimeMini(dao.getLoginFirst(), "yyyy年MM月dd日   HH:mm"));
		adapter = new SysNewsAdapter(context);
		listView.setAdapter(adapter);
		
		getCacheData();
		getNetData();

		// 跳转新手指导手册
		layActive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the guide page with a fixed title and address, and passes the final true
				// flag through unchanged.
				WebViewActivity.startActivity(context, "新手指导手册","http://app.example/api.php/ShareTpl/manual",true);
			}
		});
		
		
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(	PullToRefreshBase<ScrollView> refreshView) {
				page = 0;
				getNetData();
			}

			@Override
			public void onPullUpToRefresh(	PullToRefreshBase<ScrollView> refreshView) {
				getNetData();
			}
		});
	}

	@Override
	protected void setActionBarDetail() {
	}

	@Override
	@SuppressLint("InflateParams")
	protected View setContentLayoutView() {
		// The base layout holds only the refresh scroll view, and the notice content is inserted
		// into it during initData.
		return  LayoutInflater.from(context).inflate(R.layout.include_scrollview_refresh, null);
	}
}
