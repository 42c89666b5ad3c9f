/*
 * Lists the current account's product library entries, shown first from the dao's cached list and
 * then paged from the network using dao.getAccountid(). The page field and refresh view come from
 * BaseRefreshListActivity. getNetData advances page only when a full page of 20 arrives, and page
 * 0 replaces the adapter data. The action bar's right button opens ProductLibAddActivity.
 */
package com.project.ui.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.adapter.PubProductAdapter;
import com.project.base.BaseRefreshListActivity;
import com.project.bean.ProductLib;

import java.util.List;

@SuppressLint("InflateParams")
public class ProCompanyActivity extends BaseRefreshListActivity {

	private PubProductAdapter adapter;

	public static void startActivity(Activity activity) {
		activity.startActivity(new Intent(activity, ProCompanyActivity.class));
	}

	@Override
	protected void getNetData() {
		dao.getCDepotList(dao.getAccountid(), page, new RequestCallBack<List<ProductLib>>() {

			@Override
			public void finish(NetResponse<List<ProductLib>> result) {
				refreshListView.onRefreshComplete();// 刷新完成
				if (result.netMsg.success && result != null) {
					List<ProductLib> content = result.content;
					// Page 0 replaces the entries and later pages append; content is passed on
					// even when null, since only success is tested.
					if (page == 0) {
						adapter.setData(content);
					} else {
						adapter.addData(content);
					}
					// Exactly 20 items means another page may exist, so pull-up stays enabled and
					// page advances; fewer leaves only pull-down refresh.
					if (content != null && content.size() == 20) {
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 加载更多
						page++;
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
		List<ProductLib> cache = dao.getCacheCDepotList(dao.getAccountid());
		adapter.setData(cache);

	}

	@Override
	protected void initData() {
		adapter = new PubProductAdapter(context, 1, true);
		refreshListView.setAdapter(adapter);

		// Cached entries appear at once, and a network reply for page 0 then overwrites them.
		getCacheData();
		getNetData();
	}

	@Override
	protected void setActionBarDetail() {
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setImageResource(R.drawable.pub_icon_add);
		// The phone button in this dialog layout leads to the same add screen as btnRight.
		View layout = getLayoutInflater().inflate(R.layout.dialog_add_product, null);
		layout.findViewById(R.id.btnByPhone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProductLibAddActivity.startActivity(context, true, 0);
			}
		});
		layout.findViewById(R.id.btnByWeb).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Tapping the add icon opens ProductLibAddActivity directly with the same arguments as the
		// phone button.
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProductLibAddActivity.startActivity(context, true, 0);
			}
		});
	}

}
