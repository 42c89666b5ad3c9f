/*
 * Shows a knowledge page with three counts (training, magazine and share items) inside a
 * pull-to-refresh scroll view, and opens the matching list screen when a row is tapped. bindViews
 * wires the views, shows cached counts, then starts the network refresh. getNetData starts two
 * requests: the article-count result rewrites the training and share counts through bindData, and
 * the journal-list result rewrites the magazine count through initLocalData. The magazine count
 * subtracts magazines whose ids are in a locally stored comma-separated record. The journal list
 * is requested again when the magazine list screen returns.
 */
package com.project.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.base.BaseFragment;
import com.project.bean.ArticleNum;
import com.project.bean.Magazine;
import com.project.ui.article.ArticleListActivity;
import com.project.ui.article.ArticleTrainListActivity;
import com.project.ui.article.MagazineListActivity;

import java.util.List;

// 知识fragment
public class HomeArticleFragment extends BaseFragment implements View.OnClickListener {

	private View contentView;
	private PullToRefreshScrollView refreshScrollView;

	private View layPeixun, layZazhi, layShare;

	// 培训,杂志,分享项目个数
	private int count_peixun = 0, count_magazine = 0, count_share = 0;

	private TextView tvPeixun, tvZazhi, tvShare;

	public static HomeArticleFragment getInstance() {
		return new HomeArticleFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_fragment_knowledge, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructs it;
	 * getNetData posts to it so both requests start on a later turn of that loop, not inside the
	 * caller.
	 */
	private Handler handler = new Handler();

	@SuppressLint("InflateParams")
	private void bindViews(View view) {
		refreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.scrollview_refresh);
		// Inflated with no parent and then added as the single child of the inner ScrollView at
		// the addView call below.
		contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_fragment_knowledge_content, null);

		layPeixun = contentView.findViewById(R.id.layPeixun);
		layZazhi = contentView.findViewById(R.id.layZazhi);
		layShare = contentView.findViewById(R.id.layShare);
		
		tvPeixun = (TextView) contentView.findViewById(R.id.tvCountPeixun);
		tvZazhi = (TextView) contentView.findViewById(R.id.tvCountZazhi);
		tvShare = (TextView) contentView.findViewById(R.id.tvCountShare);
		
		refreshScrollView.getRefreshableView().addView(contentView);

		refreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-down re-runs both network requests; pull-up does nothing.
						getNetData();
					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

					}
				});

		layPeixun.setOnClickListener(this);
		layZazhi.setOnClickListener(this);
		layShare.setOnClickListener(this);
		
		// Cached counts are bound first so the page has numbers before the network answers.
		getCacheData();
		getNetData();
	}

	// 获得缓存数据
	private void getCacheData() {
		ArticleNum num = dao.getCacheArticleNum(dao.getAccountid());
		bindData(num);
	}

	// 获得网络数据
	private void getNetData() {

		handler.post(new Runnable() {
			@Override
			public void run() {
				getMagazines();// 获得期刊列表数据
			dao.getArticleNum(dao.getAccountid(), new RequestCallBack<ArticleNum>() {
				@Override
				public void start() {

				}
				@Override
				public void finish(NetResponse<ArticleNum> result) {
					// Stops the refresh indicator on every result, successful or not; only this
					// callback does so, the journal-list callback does not.
					refreshScrollView.onRefreshComplete();
					if (result.netMsg.success && result.content != null) {
						bindData(result.content);
					}
				}
			});
			}
		});

	}

	// 绑定数据
	private void bindData(ArticleNum num) {
		// Both counts are reset so that a missing or unparsable value shows 0 instead of the
		// previous count: cNum "12" gives "共12个", cNum "abc" throws and leaves 0, and a null num
		// throws a caught NullPointerException, so both show 0.
		count_peixun = 0;
		count_share = 0;
		// 解析培训个数
		try {
			count_peixun = Integer.parseInt(num.cNum);
		} catch (Exception e) {
		}
		// 解析分享个数
		try {
			count_share = Integer.parseInt(num.nNum);
		} catch (Exception e) {
		}
		// 设置值
		tvPeixun.setText("共" + count_peixun + "个");
		tvShare.setText("共" + count_share + "个");
	}

	/** 获取期刊列表 **/
	private void getMagazines() {
		dao.getJournalList(dao.getAccountid(), new RequestCallBack<List<Magazine>>() {

			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<List<Magazine>> result) {
				// A successful result with content recounts the magazines; a failure with error
				// code "71" shows 0; any other failure leaves the shown text unchanged.
				if (result.netMsg.success && result != null && result.content != null) {
					List<Magazine> list = result.content;
					initLocalData(list);
				} else if ("71".equals(result.netMsg.error_code)){
					initLocalData(null);
				}
			}
		});
	}
	
	/** 处理期刊数量 **/
	private void initLocalData(List<Magazine> list) {

		// A null list shows 0 but leaves count_magazine at its old value.
		if (list == null) {
			tvZazhi.setText("共0个");
			return;
		}

		// 缓存数据
		String record = dao.getLocalRecardDeleteMagazine();

		// Starts at the full list size and subtracts one for each match between a magazine id and
		// a recorded id: ids A, B, C with record "B,C" give 3 - 2 = 1, so "共1个". The guard keeps
		// the count from going below 0.
		count_magazine = list.size();

		if (!TextUtils.isEmpty(record)) {
			String[] jids = record.split(",");
			for (Magazine temp : list) {
				for (int i = 0; i < jids.length; i++) {
					if (temp.id.equals(jids[i]) && count_magazine > 0) {
						count_magazine--;
					}
				}
			}
		}
		tvZazhi.setText("共" + count_magazine + "个");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layPeixun:
			ArticleTrainListActivity.startActivity(getActivity());
			break;
		case R.id.layZazhi:
			// The final argument, 1, is the same value that onActivityResult handles.
			MagazineListActivity.startActivity(this, 2, "0", 1);
			break;
		case R.id.layShare:
			ArticleListActivity.startActivity(getActivity());
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored, so the journal list is requested again on any return with
		// request code 1.
		switch (requestCode) {
		case 1:
			LogOut.d(TAG, "\t// 期刊列表返回");
			getMagazines();
			break;
		default:
			break;
		}
	}
}
