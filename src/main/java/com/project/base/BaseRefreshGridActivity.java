/*
 * Pull-to-refresh grid screen built on BaseActivity: it supplies the grid layout as content, wires
 * the grid's refresh listener and empty view, and hands loading to getNetData. A pull down resets
 * page to 0 before loading; a pull up ends the refresh animation at once and loads without
 * changing page.
 */
package com.project.base;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.GridView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

@SuppressLint("InflateParams")
public abstract class BaseRefreshGridActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<GridView> {
	protected PullToRefreshGridView refreshListView;
	/**
	 * Zero-based page index; reset only by a pull down, never advanced in this class.
	 */
	protected int page = 0;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.include_gridview_refresh,
				null);
	}

	@Override
	protected void initViews() {
		refreshListView = (PullToRefreshGridView) findViewById(R.id.gridview_refresh);
		refreshListView.setOnRefreshListener(this);

		View layoutEmpty = findViewById(R.id.layoutEmpty);
		refreshListView.setEmptyView(layoutEmpty);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		page = 0;
		getNetData();
	}

	protected abstract void getCacheData();

	protected abstract void getNetData();

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The refresh indicator is closed before the request starts, so it does not wait for the
		// data.
		refreshView.onRefreshComplete();
		getNetData();
	}
}
