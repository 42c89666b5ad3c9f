/*
 * Shows a grid of suggested search terms and returns the text the user submits to the screen that
 * opened it. The grid is first filled from the dao's cached terms, then refilled if the network
 * request succeeds. Tapping a term only copies it into the text box. Submitting non-empty text
 * sets RESULT_OK with a "search" extra and closes the screen; Cancel closes it without setting a
 * result.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.adapter.PubTextAdapter;
import com.project.base.BaseActivity;
import com.project.bean.SearchTip;

import java.util.List;

/****************************************
 * 搜索界面
 ****************************************/
@SuppressLint("InflateParams")
public class SearchActivity extends BaseActivity {
	private EditText editSearch;
	private GridView gridView;
	private PubTextAdapter adapter;
	// **********************************************static****************************************************
	/** 跳转向此界面：最普通的 */
	public static void startActivity(Activity activity, int requestCode) {
		// Started for a result so the caller gets the "search" extra in onActivityResult under its
		// own requestCode.
		activity.startActivityForResult(new Intent(activity, SearchActivity.class), requestCode);
	}
	/** 跳转向此界面：从父Fragment中跳转，设置回调啊 */
	
	public static void startActivity(Fragment activity, int requestCode) {
		// Launching through the fragment routes the result to the fragment's onActivityResult; the
		// Intent's context comes from the host activity.
		activity.startActivityForResult(new Intent(activity.getActivity(), SearchActivity.class), requestCode);
	}
	
	// **********************************************跳转和生命周期****************************************************
	@Override
	protected View setContentLayoutView() {
		return LayoutInflater.from(context).inflate(R.layout.pub_activity_search, null);
	}
	
	@Override
	protected void initViews() {
		editSearch = (EditText) findViewById(R.id.editSearch);
		gridView = (GridView) findViewById(R.id.gridView);
	}
	
	@Override
	protected void initData() {
		// The adapter must be set before getCacheData and getNetData run, because both write into
		// it.
		adapter = new PubTextAdapter(context, false);
		gridView.setAdapter(adapter);
		// Cache first so terms show at once; a successful network reply arriving later replaces
		// them, and a failed one leaves the cached list.
		getCacheData();
		getNetData();
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Either the keyboard's search action or an Enter key counts; event can be null
				// for plain IME actions, so it is checked first.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String str_Search = editSearch.getText().toString();
					// Only the empty string is rejected; whitespace such as " " is returned as is.
					if (!"".equals(str_Search)) {
						editSearch.setText("");
						setResult(Activity.RESULT_OK, new Intent().putExtra("search", str_Search));
						finish();
					} else {
						showToast(R.string.search_null_toast);
					}
					// Returning true consumes the action so the keyboard does not also apply its
					// default handling.
					return true;
				}
				return false;
			}
		});
		// 点击了取消
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				LogOut.d(TAG, "\tgridView.setOnItemClickListene");
				// The position indexes the adapter's current list, which may be the cached or the
				// network list.
				String tip = adapter.getList().get(position).getName();
				editSearch.setText(tip);
			}
		});
	}
	
	/**
	 * 得到缓存的检索词的数据
	 */
	private void getCacheData() {
		List<SearchTip> cacheHotFont = dao.getCacheHotFont();
		// A null cache leaves the grid empty until the network reply arrives.
		if (cacheHotFont != null) adapter.setData(cacheHotFont);
	}
	
	/**
	 * 联网获得检索词的信息
	 */
	private void getNetData() {
		dao.getHotFont(new RequestCallBack<List<SearchTip>>() {
			@Override
			public void finish(NetResponse<List<SearchTip>> result) {
				// A refresh needs a non-null result, netMsg.success and non-null content; in any
				// other case the current list stays.
				if (result != null && result.netMsg.success && result.content != null) {
					adapter.setData(result.content);
				}
			}
			
			@Override
			public void start() {
			}
		});
	}
	
	@Override
	protected void setActionBarDetail() {
		// The base action bar is hidden; the Cancel button is the on-screen way out.
		actionBarView.setVisibility(View.GONE);
	}
}
