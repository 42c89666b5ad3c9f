/*
 * Pull-to-refresh list fragment that pages by record id rather than page number. onCreateView
 * inflates the layout and finds the empty-message label; onViewCreated then wires the list's
 * refresh listener and empty view and only then calls initData, so a subclass can load data with
 * the list ready. Pull down clears lastRecordId before loading; pull up loads with the current
 * value.
 */
package com.project.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/*******************
 * fragment里没有dialog
 */
public abstract class BaseRefreshListFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Paging cursor; null means the next getNetData starts from the first records.
	 */
	protected String lastRecordId;
	protected PullToRefreshListView refreshListView;

	protected TextView tvEmptyMsg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pub_fragment_refresh, container,
				false);
		// setEmptyMsg uses this label, so it works only after the view has been created.
		tvEmptyMsg = (TextView) view.findViewById(R.id.tvEmptyMsg);

		return view;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		lastRecordId = null;
		getNetData();
	}

	protected abstract void initData();

	protected abstract void getCacheData();

	protected abstract void getNetData();

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Unlike the activity versions, the refresh indicator is not closed here, so getNetData or
		// its callback has to end it.
		getNetData();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.listview_refresh);
		refreshListView.setOnRefreshListener(this);
		View layoutEmpty = view.findViewById(R.id.layoutEmpty);
		refreshListView.setEmptyView(layoutEmpty);
		// Runs last, after the list has its listener and empty view.
		initData();
	}

	public void setEmptyMsg(String msg) {
		tvEmptyMsg.setText(msg);
	}

}
