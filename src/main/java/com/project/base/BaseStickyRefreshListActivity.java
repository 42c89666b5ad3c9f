/*
 * Sticky-header pull-to-refresh list screen built on BaseActivity: it inflates the sticky list
 * layout, wires the refresh listener and installs the subclass adapter on the inner list. Paging
 * uses a record-id cursor, cleared by a pull down and kept by a pull up, with getNetData doing all
 * loading.
 */
package com.project.base;

import android.annotation.SuppressLint;
import android.view.View;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import se.emilsjolander.stickylistheaders.MStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 刷新listviewactivity 涉及使用了pdg进度条
 */
@SuppressLint("InflateParams")
public abstract class BaseStickyRefreshListActivity extends BaseActivity
		implements PullToRefreshBase.OnRefreshListener2<StickyListHeadersListView> {
	/**
	 * Paging cursor; null means load from the first records again.
	 */
	protected String lastRecordId;
	protected MStickyListHeadersListView refreshListView;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(
				R.layout.include_listview_sticky_refresh, null);
	}

	@Override
	protected void initViews() {
		refreshListView = (MStickyListHeadersListView) findViewById(R.id.listview_refresh);
		refreshListView.setOnRefreshListener(this);
		// getAdapter runs inside BaseActivity.onCreate before initData, so it cannot depend on
		// state that initData sets up.
		refreshListView.getRefreshableView().setAdapter(getAdapter());
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<StickyListHeadersListView> refreshView) {
		lastRecordId = null;
		getNetData();
	}

	protected abstract StickyListHeadersAdapter getAdapter();

	protected abstract void getCacheData();

	protected abstract void getNetData();

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<StickyListHeadersListView> refreshView) {
		// The refresh indicator is left open here, so getNetData or its callback must complete it.
		getNetData();
	}
}
