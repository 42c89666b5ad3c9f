/*
 * Lists articles, either from the expert column (kind 2) or from one magazine chosen by id, in
 * pages of twenty with pull-down refresh and pull-up loading. The cached list is shown first, then
 * the network is asked for the current page. A single callback serves every request: it replaces
 * or extends the list depending on the page number and decides whether loading more is allowed.
 */
package com.project.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.adapter.ArticleListAdapter;
import com.project.base.BaseRefreshListActivity;
import com.project.bean.Article;

import java.util.List;

/**
 * 文章列表
 */

public class ArticleListActivity extends BaseRefreshListActivity {

	private int type;// 0 article  1 magazine  2 expert
	private String magazineID;
	private String magazineName;
	private ArticleListAdapter adapter;
	private RequestCallBack<List<Article>> callBack;

	public static void startActivity(Activity activity) {
		// The short form opens the expert column with no magazine name or id.
		startActivity(activity, 2, null, null);
	}

	public static void startActivity(Activity activity, int type,String magazineName, String magazineID) {
		Intent intent = new Intent(activity, ArticleListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("magazineName", magazineName);
		intent.putExtra("magazineID", magazineID);
		activity.startActivity(intent);
	}

	@Override
	protected void initData() {
		// A missing type extra falls back to 2, the expert column.
		type = getIntent().getIntExtra("type", 2);
		magazineID = getIntent().getStringExtra("magazineID");		
		magazineName = getIntent().getStringExtra("magazineName");
		
		adapter = new ArticleListAdapter(context, type);
		refreshListView.setAdapter(adapter);
		refreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.pub_line));

		callBack = new RequestCallBack<List<Article>>() {
			@Override
			public void start() {

			}

			@Override
			public void finish(NetResponse<List<Article>> resp) {
				refreshListView.onRefreshComplete();
				if (resp != null && resp.netMsg.success) {
					List<Article> list = resp.content;
					// Page 0 replaces the whole list, so a pull-down refresh clears what was
					// loaded before; any later page appends.
					if (page == 0) {
						adapter.setData(list);
					} else {
						adapter.addData(list);
					}

					// A full page of 20 suggests more may follow: for example 20 items on page 0
					// enable pull-up and move page to 1, so the next pull-up asks for page 1,
					// while 7 items allow only pull-down.
					if (list != null && list.size() == 20) {
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						page++;
					} else {
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}
		};
		getCacheData();
		getNetData();

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 0 makes the callback replace the list rather than append to
				// it.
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
	protected void getNetData() {
		if (type == 2) {
			// 专栏
			dao.getExpertArticleList(page, callBack);
		} else {
			// 文章
			dao.getJournalArticleList(magazineID, page, callBack);
		}
	}

	@Override
	protected void getCacheData() {
		List<Article> data = null;
		if (type == 2) {
			// 专栏
			data = dao.getCacheExpertArticleList();
		} else {
			data = dao.getCacheJournalArticleList(magazineID);
		}
		// A missing cache leaves the adapter as it is, so the network reply fills it later.
		if (data != null) {
			adapter.setData(data);
		}
	}

	@Override
	protected void setActionBarDetail() {
		if (type == 2) {
			tvTitle.setText("大牛分享");
		} else {
			// Magazine lists take their title from the name passed in at launch.
			tvTitle.setText(magazineName);

		}
	}

}
