package com.project.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.project.adapter.PubProductAdapter;
import com.project.base.BaseRefreshListActivity;
import com.project.bean.Category;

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
		// Category travels as a Serializable extra under "strCategory" and is read back with
		// getSerializableExtra, so it must stay Serializable.
		intent.putExtra("strCategory", strCategory);
		activity.startActivity(intent);
	}

	@Override
	protected void getNetData() {
	}

	@Override
	protected void getCacheData() {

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
				// Pull-down sets page back to 0 so loading restarts from the first page. Pull-up
				// keeps the current page.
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

		// Title priority is category name, then search text, then the default. An empty search
		// string is still shown because only null is checked.
		if (null != category) {
			tvTitle.setText(category.getName());
		} else if (null != strSearch) {
			tvTitle.setText(strSearch);
		} else {
			tvTitle.setText("产品库列表");
		}

	}

}
