/*
 * Lists product libraries for a category or a search string with pull-to-refresh paging, showing
 * cached results first and then the server's. initData reads the extras, builds the adapter and
 * loads cache then network; pull-down resets page to 0 while pull-up keeps it. Both loaders send
 * "0" for a missing category and "" for a missing search.
 */
package com.project.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.adapter.PubProductAdapter;
import com.project.base.BaseRefreshListActivity;
import com.project.bean.Category;
import com.project.bean.ProductLib;

import java.util.List;

/**
 * 分类产品库列表，或者搜索的产品库列表
 */
public class ProductLibListActivity extends BaseRefreshListActivity {

	private PubProductAdapter adapter;
	private String strSearch;
	private Category category;

	/**
	 * 跳转
	 * 
	 * @param activity
	 * @param strSearch
	 *            搜索的字符串
	 * @param strCategory
	 *            点击的分类
	 */
	public static void startActivity(Activity activity, String strSearch, Category strCategory) {
		Intent intent = new Intent(activity, ProductLibListActivity.class);
		intent.putExtra("strSearch", strSearch);
		// Category travels as a Serializable extra, matching the getSerializableExtra read in
		// initData.
		intent.putExtra("strCategory", strCategory);
		activity.startActivity(intent);
	}

	@Override
	protected void getNetData() {
		dao.getProductLibShareList(dao.getLon(), dao.getLat(), category == null ? "0" : category.getId(),
				strSearch == null ? "" : strSearch, page, new RequestCallBack<List<ProductLib>>() {

			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<List<ProductLib>> result) {
				refreshListView.onRefreshComplete();
				// Error code 53 only adds a location toast; the success check still runs.
				if ("53".equals(result.netMsg.error_code)) {
					showToast("定位失败，请检查是否开启定位");
				}
				if (result.netMsg.success) {
					List<ProductLib> content = result.content;
					// Page 0 replaces the list; later pages append to it.
					if (page == 0) {
						adapter.setData(content);
					} else {
						adapter.addData(content);
					}
					// A full page of 20 enables pull-up and advances page: a first load of 20
					// makes page 1, so the next pull-up asks for page 1, while 7 items leave only
					// pull-down.
					if (content != null && content.size() == 20) {
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						page++;
					} else {
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}
		});
	}

	@Override
	protected void getCacheData() {
		List<ProductLib> cache = dao.getCacheProductLibShareList(dao.getLon(), dao.getLat(),
				category == null ? "0" : category.getId(), strSearch == null ? "" : strSearch);
		if (cache != null) {
			adapter.setData(cache);
		}
	}

	@Override
	protected void initData() {
		strSearch = getIntent().getStringExtra("strSearch");
		category = (Category) getIntent().getSerializableExtra("strCategory");
		adapter = new PubProductAdapter(context, 1, true);
		refreshListView.setAdapter(adapter);
		refreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.pub_line));
		refreshListView.getRefreshableView().setDividerHeight(1);

		getCacheData();
		getNetData();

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
	protected void setActionBarDetail() {

		// Category name wins over the search text, which wins over the fixed title.
		if (null != category) {
			tvTitle.setText(category.getName());
		} else if (null != strSearch) {
			tvTitle.setText(strSearch);
		} else {
			tvTitle.setText("产品库列表");
		}

	}

}
