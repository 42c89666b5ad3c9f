/*
 * Pull-to-refresh list screen built on BaseActivity: it inflates the list layout as content, then
 * wires the refresh listener, the empty view and the empty-message label. Pull down resets page to
 * 0 and reloads; pull up closes the refresh indicator at once and calls getNetData again, leaving
 * page as it is.
 */
package com.project.base;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 刷新listviewactivity 涉及使用了pdg进度条
 */
@SuppressLint("InflateParams")
public abstract class BaseRefreshListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	protected PullToRefreshListView refreshListView;
	/**
	 * Hides BaseActivity's field of the same name, so BaseActivity.setEmptyMsg still writes the
	 * base field, not this one.
	 */
	protected TextView tvEmptyMsg;
	protected int page = 0;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater()
				.inflate(R.layout.include_listview_refresh, null);
	}

	@Override
	protected void initViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.listview_refresh);
		refreshListView.setOnRefreshListener(this);

		View layoutEmpty = findViewById(R.id.layoutEmpty);
		// Looked up after the content view has been added, because BaseActivity calls initViews
		// only after that insertion.
		tvEmptyMsg = (TextView) findViewById(R.id.tvEmptyMsg);
		refreshListView.setEmptyView(layoutEmpty);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		getNetData();
	}

	protected abstract void getCacheData();

	protected abstract void getNetData();

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is not advanced here before loading.
		refreshView.onRefreshComplete();
		getNetData();
	}
}
