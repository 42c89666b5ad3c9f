/*
 * Shows a paged list of articles for the category id aid given through the fragment arguments.
 * BaseRefreshListFragment supplies refreshListView and tvEmptyMsg. Pull-down resets page to 0 and
 * replaces the rows, while pull-up appends the next page. A page holding exactly 20 articles keeps
 * pull-up enabled and advances page.
 */
package com.project.fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.adapter.ArticleListAdapter;
import com.project.base.BaseRefreshListFragment;
import com.project.bean.Article;

import java.util.List;

public class TrainItemFragment extends BaseRefreshListFragment {

	private ArticleListAdapter adapter;
	private int page = 0;
	private String aid;

	/**
	 * aid travels in the arguments Bundle, which the framework restores when it recreates the
	 * fragment.
	 */
	public static TrainItemFragment getInstance(String aid) {
	    Log.d("Rowan","  aid : " +aid);
		TrainItemFragment f = new TrainItemFragment();
		Bundle args = new Bundle();
		args.putString("aid", aid);
		f.setArguments(args);
		return f;
	}

	@Override protected void initData() {
		Bundle args = getArguments();
		if (args != null) {
			aid = args.getString("aid");
		}
		page = 0;
		adapter = new ArticleListAdapter(getActivity(), 0);
		refreshListView.setAdapter(adapter);
		refreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.pub_line));
		tvEmptyMsg.setText("暂无公司资料");
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				getNetData();
			}

			@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getNetData();
			}
		});
		getCacheData();
		getNetData();
	}

	@Override protected void getNetData() {
		// The page number is captured so the callback decides between replacing and appending
		// based on the page that was actually requested, even if page changes before it returns.
		final int requested = page;
		dao.getCArticleList(dao.getAccountid(), aid, requested, new RequestCallBack<List<Article>>() {
			@Override public void start() {
			}

			@Override
			public void finish(NetResponse<List<Article>> result) {
				refreshListView.onRefreshComplete();
				// Code "70" (no more data) clears the list when it answers page 0; for a later
				// page it appends nothing, so the rows already loaded stay.
				if ("70".equals(result.netMsg.error_code)) { // 没有更多
					if(requested == 0){
						adapter.setData(null);
					}else{
						adapter.addData(null);
					}
				}
				if (result.netMsg.success && result != null) {
					List<Article> lists = result.content;
					if (requested == 0) {
						adapter.setData(lists);
					} else {
						adapter.addData(lists);
					}
					// A full page of 20 enables pull-up and moves page forward. For example, 20
					// articles for page 2 set page to 3, while 7 articles keep page at 2 and allow
					// pull-down only.
					if (lists != null && lists.size() == 20) {
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						page = requested + 1;
					} else {
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}
		});
	}

	@Override public void onResume() {
		super.onResume();
		if (!isAdded()) {
			getNetData();
		}
	}

    /**
     * Nothing is cached for articles, so the list first fills when getNetData returns.
     */
    @Override
    protected void getCacheData() {
    }

}
