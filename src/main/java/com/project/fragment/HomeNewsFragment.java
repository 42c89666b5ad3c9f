package com.project.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dabazhuayu.bayu.R;
import com.dtr.zxing.activity.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.DimenUtils;
import com.project.adapter.HomeNewsAdapter;
import com.project.base.BaseFragment;
import com.project.bean.NewsBean;
import com.project.ui.news.SysNewListActivity;

import java.util.List;

// 最新fragment
public class HomeNewsFragment extends BaseFragment implements View.OnClickListener {
	private PullToRefreshListView refreshListView;
	private View headerView;
	private HomeNewsAdapter adapter;
	
	/**
	 * Index of the next page to request, starting at 0. It returns to 0 on pull-down and when the
	 * view is bound, and advances only after a full page.
	 */
	private int page = 0;

	public static HomeNewsFragment getInstance() {
		return new HomeNewsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_fragment_news, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@SuppressLint("InflateParams")
	private void bindViews(View v) {
		refreshListView = (PullToRefreshListView) v
				.findViewById(R.id.listview_refresh);
		// 8dp divider between items, converted to pixels for the current density.
		refreshListView.getRefreshableView().setDividerHeight(DimenUtils.dip2px(getActivity(), 8));

		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_home_news, null);
		refreshListView.getRefreshableView().addHeaderView(headerView);
		adapter = new HomeNewsAdapter(getActivity());
		refreshListView.setAdapter(adapter);
		
		headerView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//广播数
				SysNewListActivity.startActivity(getActivity());
			}
		});
		
		v.findViewById(R.id.action_bar_right_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//扫一扫
				CaptureActivity.startActivity(getActivity());
			}
		});
		
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting page makes the next result replace the list instead of appending to
				// it.
				page = 0;
				getNetData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getNetData();
			}
		});
		
		// Cached news is shown first. The following request starts again at page 0, also when the
		// view is built again, so its result replaces the cache.
		page = 0;
		getCacheData();
		getNetData();
	}

	private void getCacheData() {
		List<NewsBean> list = dao.getCacheNewsBeanList(dao.getAccountid());
		adapter.setData(list);
	}

	private void getNetData() {
		// 最新
		final int requested = page;
		dao.getNewsList(dao.getAccountid(), page, new RequestCallBack<List<NewsBean>>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<List<NewsBean>> result) {
				// Called on every outcome so the refresh header or footer always closes.
				refreshListView.onRefreshComplete();
				if (result.netMsg.success && result != null) {
					List<NewsBean> list = result.content;
					// Page 0 replaces the adapter data, and later pages append to it. The page is the
					// one this call asked for, as the resume reload may have moved page on meanwhile.
					if (requested == 0) {
						adapter.setData(list);
					} else {
						adapter.addData(list);
					}
					// 满页时允许上拉加载下一页
					if (list != null && list.size() == 20) {
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						// 20 is the page size. For example, 20 items enables pull-up and moves
						// page from 0 to 1, while 7 items allows pull-down only.
						page = requested + 1;
					} else {
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (this.isAdded()) {
			getNetData();
		}
	}
}
