/*
 * Shows magazines in a three-column pull-to-refresh grid whose source and confirm action depend on
 * the "type" extra. Types 1 and 3 page through a magazine list for "iid" and tick the entries
 * found in the user's cached selection. Any other type loads a journal list for the account and
 * drops ids recorded locally as deleted. The confirm text button caches the ticked items for type
 * 1, or merges and uploads them for type 3; the filter button opens CategorySelectActivity, and a
 * RESULT_OK from it reloads the list.
 */
package com.project.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.adapter.MagazineAdapter;
import com.project.base.BaseRefreshGridActivity;
import com.project.bean.Magazine;
import com.project.ui.product.CategorySelectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂志列表
 */
public class MagazineListActivity extends BaseRefreshGridActivity {

	private MagazineAdapter adapter;
	private String iid;
	private int type;
	/**
	 * Null until getUserCache finds a cached selection; saveSeletedMagazines then edits it and
	 * uploads it.
	 */
	private List<Magazine> userMagazines;

	/**
	 * 
	 * @param activity
	 * @param type 1-编辑名片选择杂志，2-杂志期刊列表,3-杂志筛选后保存杂志（点击确定上传更新数据）
	 * @param iid
	 * @param requestCode
	 */
	public static void startActivity(Activity activity, int type, String iid, int requestCode) {
		LogOut.d("  杂志页面跳转", "  1-编辑名片选择杂志，2-杂志期刊列表,3-杂志筛选后保存杂志（点击确定上传更新数据） ::: " + type);
		Intent intent = new Intent(activity, MagazineListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("iid", iid);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 
	 * @param fragment
	 * @param type 1-编辑名片选择杂志，2-杂志期刊列表,3-杂志筛选后保存杂志（点击确定上传更新数据）
	 * @param iid
	 * @param requestCode
	 */
	public static void startActivity(Fragment fragment, int type, String iid, int requestCode) {
		LogOut.d("  杂志页面跳转", "  1-编辑名片选择杂志，2-杂志期刊列表,3-杂志筛选后保存杂志（点击确定上传更新数据） ::: " + type);
		Intent intent = new Intent(fragment.getActivity(), MagazineListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("iid", iid);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void getNetData() {
		// Type 0, which initData reads when the extra is missing, goes to the journal branch like
		// type 2.
		if (type == 1 || type == 3) {
			dao.getMagazineList(iid, page, new RequestCallBack<List<Magazine>>() {

				@Override
				public void start() {
				}

				@Override
				public void finish(NetResponse<List<Magazine>> result) {
					// Called before the success check so the refresh indicator also stops when the
					// request fails.
					refreshListView.onRefreshComplete();
					if (result.netMsg.success && result != null) {
						List<Magazine> content = result.content;
						if (page == 0) {
							adapter.setData(content);
						} else {
							adapter.addData(content);
						}

						if (type != 2)
							getUserCache();

						// A full page of 20 means more may follow: for example 20 items on page 0
						// enable pull-up and move to page 1, while 7 items allow only pull-down
						// refresh.
						if (content != null && content.size() == 20) {
							refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
							page++;
						} else {
							refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}
				}
			});
		} else {
			dao.getJournalList(dao.getAccountid(), new RequestCallBack<List<Magazine>>() {

				@Override
				public void start() {
				}

				@Override
				public void finish(NetResponse<List<Magazine>> result) {
					refreshListView.onRefreshComplete();
					if (result.netMsg.success && result != null) {
						List<Magazine> content = result.content;
						initLocalData(content);
					} else if ("71".equals(result.netMsg.error_code)) {
						initLocalData(null);
					}
				}
			});
		}

	}

	/**
	 * 分类页面本地数据处理，与后台同步
	 * 
	 * @param content
	 */
	private void initLocalData(List<Magazine> content) {
		if (content == null) {
			adapter.setData(null);
		} else {
			// Deleted ids are one comma-separated string; for "a,b", magazines with id a or b are
			// removed from a copy, so content itself is left intact.
			String deleteids = dao.getLocalRecardDeleteMagazine();
			if (!TextUtils.isEmpty(deleteids) && content.size() != 0) {
				String[] jids = deleteids.split(",");
				List<Magazine> temp = new ArrayList<Magazine>();
				temp.addAll(content);
				for (Magazine magazine : content) {
					for (int i = 0; i < jids.length; i++) {
						if (magazine.id.equals(jids[i])) {
							if (temp.contains(magazine))
								temp.remove(magazine);
						}
					}
				}

				adapter.setData(temp);
			} else {
				adapter.setData(content);
			}
		}
	}

	/**
	 * 获取用户期刊选择缓存
	 */
	private void getUserCache() {
		// Ticks adapter items whose id matches a cached selection and rebuilds the list in its
		// original order.
		userMagazines = dao.getUserSelectedMagazines();
		if (userMagazines != null && userMagazines.size() > 0) {
			List<Magazine> list = adapter.getList();
			List<Magazine> temp = new ArrayList<Magazine>();
			if (list != null && list.size() > 0 && userMagazines != null && userMagazines.size() > 0) {
				for (Magazine magazine : list) {
					for (Magazine userMagazine : userMagazines) {
						if (magazine.id.equals(userMagazine.id)) {
							magazine.isSelected = true;
						}

						// The inner loop runs once per cached magazine, so this check adds each
						// displayed magazine only once; an empty adapter list leaves temp empty.
						if (!temp.contains(magazine))
							temp.add(magazine);
					}
				}
			}
			adapter.setData(temp);
		}
	}

	@Override
	protected void getCacheData() {
		// The cache lookup is keyed by iid.
		if (type != 2) {
			List<Magazine> cacheMagazineList = dao.getCacheMagazineList(iid);
			adapter.setData(cacheMagazineList);
			if (cacheMagazineList != null && cacheMagazineList.size() > 0) {
				getUserCache();
			}
		}
	}

	@Override
	protected void initData() {
		type = getIntent().getIntExtra("type", 0);
		iid = getIntent().getStringExtra("iid");

		refreshListView.setBackgroundColor(getResources().getColor(R.color.main_bg));
		refreshListView.getRefreshableView().setNumColumns(3);
		adapter = new MagazineAdapter(context, type);
		refreshListView.setAdapter(adapter);

		// Cached items show first, then the network result replaces or extends them.
		getCacheData();
		getNetData();
	}

	private void saveSelected() {
		List<Magazine> list = adapter.getList();
		// Type 1 saves the ticks locally and returns RESULT_OK at once; types other than 1 and 3
		// do nothing here.
		if (type == 1) {
			if (list != null) {
				List<Magazine> selects = new ArrayList<Magazine>();
				for (Magazine magazine : list) {
					if (magazine.isSelected) {
						selects.add(magazine);
					}
				}
				LogOut.d(TAG, "  list :" + list);
				LogOut.d(TAG, "  selects :" + selects);
				setResult(RESULT_OK);
				dao.saveCacheMagazineSelected(selects);
				finish();
			}

		} else if (type == 3) {
			saveSeletedMagazines(list);
		}
	}

	/**
	 * 保存杂志选择
	 * 
	 * @param currentList
	 */
	private void saveSeletedMagazines(List<Magazine> currentList) {
		if (currentList == null)
			currentList = new ArrayList<Magazine>();

		// With no cached selection, the ticked magazines are taken.
		if (userMagazines == null) {
			userMagazines = new ArrayList<Magazine>();
			for (Magazine magazine : currentList) {
				if (magazine.isSelected) {
					userMagazines.add(magazine);
				}
			}
		} else {
			// Shown magazines that are unticked leave the cached selection, ticked ones are added,
			// and cached ones not shown stay; contains and remove depend on Magazine's equals.
			for (Magazine magazine : currentList) {
				if (userMagazines.contains(magazine)) {
					if (!magazine.isSelected)
						userMagazines.remove(magazine);
				} else if (magazine.isSelected && !userMagazines.contains(magazine)) {
					userMagazines.add(magazine);
				}
			}
		}

		// For ids a and b this builds "a,b," and the trailing comma is cut to give "a,b"; no
		// selection gives "".
		String jids = "";
		for (Magazine magazine : userMagazines) {
			jids += magazine.id + ",";
		}

		if (!TextUtils.isEmpty(jids) && jids.endsWith(",")) {
			jids = jids.substring(0, jids.length() - 1);
		}

		dao.saveJournal(dao.getAccountid(), jids, new RequestCallBack<String>() {

			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<String> result) {
				// The local selection is only replaced after a successful upload, and the activity
				// closes either way without setting a result.
				if (result.netMsg.success) {
					dao.saveUserSelectedMagazines(userMagazines);
				}
				context.finish();
			}
		});
	}

	@Override
	protected void setActionBarDetail() {
		if (type == 2) {
			tvTitle.setText("行业杂志");
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setImageResource(R.drawable.hyzz_icon_shaixuan);
		} else {
			tvTitle.setText("选择杂志");
			btnRightText.setVisibility(View.VISIBLE);
			btnRightText.setText("确定");
		}

		// Both listeners are attached for every type; only the button made visible above can be
		// tapped.
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1 matches the case handled in onActivityResult.
				CategorySelectActivity.startActivity(context, 3, 1);
			}
		});

		btnRightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveSelected();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				getNetData();
			}
			break;
		}
	}
}
