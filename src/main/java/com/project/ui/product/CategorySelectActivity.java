/*
 * Shows a pageable list of categories, filled first from the dao's cache and then from the
 * network, and either returns the tapped category to the caller or opens MagazineListActivity for
 * it. The "type" extra set by either startActivity overload drives the branches: 1 picks an
 * industry with no header row, 2 adds a header that returns RESULT_OK without data, and 3 adds a
 * header and opens the magazine list for the tapped category. Pull-down resets page to 0 and
 * reloads, while pull-up requests the next page, which getNetData advances only after a full page.
 */
package com.project.ui.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.adapter.IndustryListAdapter;
import com.project.base.BaseRefreshListActivity;
import com.project.bean.Category;
import com.project.ui.article.MagazineListActivity;

import java.util.List;

@SuppressLint("InflateParams")
public class CategorySelectActivity extends BaseRefreshListActivity {

	private IndustryListAdapter adapter;
	/**
	 * Defaults to 1 when the caller passes no "type" extra; initData reads it before any listener
	 * or header depends on it.
	 */
	private int type = 1;
	private View header;

	public static void startActivity(Activity activity, int type, int requestCode) {
		Intent intent = new Intent(activity, CategorySelectActivity.class);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, requestCode);
	}
	public static void startActivity(Fragment activity, int type, int requestCode) {
		Intent intent = new Intent(activity.getActivity(), CategorySelectActivity.class);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void getNetData() {
		dao.getIndustryList(page, new RequestCallBack<List<Category>>() {

			@Override
			public void finish(NetResponse<List<Category>> result) {
				refreshListView.onRefreshComplete();// 刷新完成
				if (result.netMsg.success && result != null && result.content != null) {
					List<Category> content = result.content;
					// Page 0 means a first load or a pull-down refresh, so the list is replaced;
					// later pages are appended.
					if (page == 0) {
						adapter.setData(content);
					} else {
						adapter.addData(content);
					}
					// A full page of 20 means more may follow, so pull-up is enabled and page
					// moves on; e.g. 20 items on page 0 leave page 1 for the next pull-up, while
					// 13 items turn pull-up off.
					if (content != null && content.size() == 20) {
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 加载更多
						page++;
					} else {
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
				// Runs after every reply, so the message appears only when neither the cache nor
				// any network page has put rows into the adapter.
				if (adapter.getList() == null || adapter.getList().size() == 0) {
					showToast("行业数据获取失败");
				}
			}

			@Override
			public void start() {
			}
		});
	}

	@Override
	protected void getCacheData() {
		List<Category> cache = dao.getCacheIndustryList();
		adapter.setData(cache);
	}

	@Override
	protected void initData() {
		type = getIntent().getIntExtra("type", 1);
		adapter = new IndustryListAdapter(context);
		refreshListView.setAdapter(adapter);

		header = LayoutInflater.from(context).inflate(R.layout.item_industry, null);
		header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 2) {
					setResult(RESULT_OK);
					finish();
				} else {
					// 跳入 资讯类目
					MagazineListActivity.startActivity(context, 3, "", 1);
				}
			}
		});

		// Cached rows show at once, and a network reply for page 0 then replaces them through
		// setData.
		getCacheData();
		getNetData();

		// Only types 2 and 3 get the header row, which is why item positions are shifted by
		// different amounts below.
		if (type != 1) {
			refreshListView.getRefreshableView().addHeaderView(header);
		}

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

		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the rows ahead of the data, which is 1 for type 1 and 2 when the
				// header was added; e.g. with type 2, position 2 maps to list index 0.
				if (type == 1) {// 减去列表头部占用的位置
					position--;
				} else {
					position -= 2;
				}
				Category category = (Category) adapter.getList().get(position);
				LogOut.d(TAG, "  Category : " + category);
				if (type == 3) {
					// 跳入 资讯类目
					MagazineListActivity.startActivity(context, 3, category.id, 1);
				} else {
					// The category travels as an Intent extra under "data", so its type must be
					// storable in an Intent.
					Intent intent = new Intent().putExtra("data", category);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Whenever a result for request code 1 arrives, this screen closes with RESULT_OK and
		// ignores the returned resultCode and data.
		case 1:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void setActionBarDetail() {
		// Type 1 is the industry picker; every other type shows the filter title.
		if (type == 1) {
			tvTitle.setText("选择行业");
		} else {
			tvTitle.setText("筛选");
		}

	}

}
