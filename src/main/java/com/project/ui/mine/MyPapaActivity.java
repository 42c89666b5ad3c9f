/*
 * Lists the account's collected products in the base class's pull-to-refresh list, showing cached
 * rows first and then network pages of 20. page holds the next page to request: pull-down resets
 * it to 0, pull-up requests it, and only a full page of 20 moves it on. Every onResume issues
 * another request with page as it stands.
 */
package com.project.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.adapter.PubProductAdapter;
import com.project.base.BaseRefreshListActivity;
import com.project.bean.ProductLib;

import java.util.List;

@SuppressLint("InflateParams")
public class MyPapaActivity extends BaseRefreshListActivity {

	private PubProductAdapter adapter;
	private int page = 0;

	public static void startActivity(Activity activity,int requestCode) {
		Intent intent = new Intent(activity, MyPapaActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void getNetData() {

		// The page this call asked for is kept, and the reply uses it instead of the field.
		final int requested = page;
		dao.getMyCollect(dao.getAccountid(), requested, new RequestCallBack<List<ProductLib>>() {

			@Override
			public void finish(NetResponse<List<ProductLib>> result) {
				refreshListView.onRefreshComplete();
				if (result.netMsg.success && result != null) {
					List<ProductLib> list = result.content;
					// Page 0 replaces the rows; later pages append. The page is the one this call
					// asked for, as another call may have moved page on meanwhile.
					if (requested == 0) {
						adapter.setData(list);
					} else {
						adapter.addData(list);
					}
					if (list != null && list.size() == 20) {
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						// Example: a reply of 20 rows for page 2 sets page to 3, even if the field
						// changed while the request was running.
						page = requested + 1;
					} else {
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}

				}
			}

			@Override
			public void start() {

			}
		});
	}

	@Override
	protected void getCacheData() {

		// Cached rows for the account fill the list before the network reply arrives.
		List<ProductLib> list = dao.getCacheMyCollect(dao.getAccountid());
		adapter.setData(list);

	}

	@Override
	protected void initData() {
		adapter = new PubProductAdapter(context, 1,true,false,true,null);
		refreshListView.setAdapter(adapter);
		getCacheData();// 获取缓存数据
		getNetData();// 获取网络数据
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				getNetData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getNetData();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after initData, so two requests can
		// be in flight at once.
		getNetData();
	}
	@Override
	protected void setActionBarDetail() {
	}
}
