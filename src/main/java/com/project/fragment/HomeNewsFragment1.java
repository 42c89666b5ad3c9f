/*
 * Shows the message center: a pull-to-refresh scroll view hosting a separately inflated index
 * layout with rows for system notices, shared news, activity updates and three news feeds.
 * getNetData fetches one IndexNews summary through dao, and bindData then reveals the enabled
 * rows, fills in titles and times, and sets each dot from counts and read flags that dao stores.
 * Fetches run on view creation, on pull-down, on resume and on three local broadcast actions. Row
 * clicks record the item as seen through changeInfoState before opening a list or web page. The
 * receiver is registered in onActivityCreated and unregistered in onDestroyView.
 */
package com.project.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dabazhuayu.bayu.R;
import com.dtr.zxing.activity.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.heiyue.util.TimeUtil;
import com.project.base.BaseFragment;
import com.project.bean.IndexNews;
import com.project.ui.IndexActivity;
import com.project.ui.WebViewActivity;
import com.project.ui.news.MessageListActivity;
import com.project.ui.news.SysNewListActivity;
import com.umeng.fb.util.Log;

/**
 * 消息中心
 */
public class HomeNewsFragment1 extends BaseFragment implements View.OnClickListener {

	static final String TAG = "HomeNewsFragment1";

	private PullToRefreshScrollView refreshScrollView;

	private View content;

	// 系统消息布局
	private View layXitongtongzhi;
	// 分享资讯布局
	private View layFenxiangzixun;
	// 动态信息布局
	private View layDongtaixinxi;
	// 业内头条布局
	private View layYeneitoutiao;
	// 每日热门布局
	private View layMeiriremen;
	// 每日杂志布局
	private View layMeirizazhi;

	// 系统消息点点点
	private TextView pointXitongtongzhi;
	private View pointYeneitoutiao;
	private View pointMeiriremen;
	private View pointShare;
	private View pointDongtai;
	// 箭头
	private View arrowShare;
	private View arrowDongtai;

	// 业内头条
	private TextView tvNewsYeneitoutiao;
	private TextView tvNewsMeiriremen;
	private TextView tvNewsMeirizazhi;

	// 消息日期
	private TextView tvDateYeneitoutiao;
	private TextView tvDateMeiriremen;

	/**
	 * Last summary bound by bindData. It stays null until the first successful fetch, and
	 * changeInfoState and the feed clicks check for that before reading its ids.
	 */
	private IndexNews indexNews;

	public static HomeNewsFragment1 getInstance() {
		return new HomeNewsFragment1();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_fragment_news1,
				container, false);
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
	 * Created on the thread that builds the fragment. getNetData posts to it, so each request
	 * starts in a later pass of that looper rather than inside the calling callback.
	 */
	private Handler handler = new Handler();

	@SuppressLint("InflateParams")
	private void bindViews(View v) {
		// The scroll view comes from the fragment layout, but every row view comes from the
		// include_index layout inflated below, so all later lookups go through content.
		refreshScrollView = (PullToRefreshScrollView) v
				.findViewById(R.id.scrollview_refresh);
		// Inflated without a parent, and attached to the inner ScrollView only after all its views
		// have been looked up.
		content = LayoutInflater.from(getActivity()).inflate(
				R.layout.include_index, null);

		// 系统通知布局
		layXitongtongzhi = content.findViewById(R.id.laySystem);
		// 分享资讯布局
		layFenxiangzixun = content.findViewById(R.id.layShare);
		// 动态信息布局
		layDongtaixinxi = content.findViewById(R.id.layDongtai);
		// 业内头条布局
		layYeneitoutiao = content.findViewById(R.id.layYeneitoutiao);
		// 每日热门布局
		layMeiriremen = content.findViewById(R.id.layMeiriremen);
		// 每日杂志布局
		layMeirizazhi = content.findViewById(R.id.layMeirizazhi);

		// 系统消息点点点
		pointXitongtongzhi = (TextView) content.findViewById(R.id.pointSystem);
		pointYeneitoutiao = content.findViewById(R.id.pointYeneitoutiao);
		pointMeiriremen = content.findViewById(R.id.pointMeiriremen);

		pointShare = content.findViewById(R.id.pointShare);
		pointDongtai = content.findViewById(R.id.pointDongtai);

		// 两个布局的箭头
		arrowShare = content.findViewById(R.id.arrowShare);
		arrowDongtai = content.findViewById(R.id.arrowDongtai);

		// 消息内容
		tvNewsYeneitoutiao = (TextView) content
				.findViewById(R.id.tvNewsYeneitoutiao);
		tvNewsMeiriremen = (TextView) content
				.findViewById(R.id.tvNewsMeiriremen);
		tvNewsMeirizazhi = (TextView) content.findViewById(R.id.tvNewsMeirizazhi);

		// 消息日期
		tvDateYeneitoutiao = (TextView) content.findViewById(R.id.tvDateYeneitoutiao);
		tvDateMeiriremen = (TextView) content.findViewById(R.id.tvDateMeiriremen);

		// Only pull-down refetches; the pull-up callback runs no code here.
		refreshScrollView.getRefreshableView().addView(content);
		refreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						getNetData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

					}
				});

		v.findViewById(R.id.action_bar_right_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CaptureActivity
								.startActivity(HomeNewsFragment1.this.getActivity());
					}
				});

		// All six rows share this fragment's onClick, which switches on the row id.
		layXitongtongzhi.setOnClickListener(this);
		layFenxiangzixun.setOnClickListener(this);
		layDongtaixinxi.setOnClickListener(this);
		layYeneitoutiao.setOnClickListener(this);
		layMeiriremen.setOnClickListener(this);
		layMeirizazhi.setOnClickListener(this);

		// First fetch. onResume also fetches, so the first display sends two requests and binds
		// both replies.
		getNetData();
	}

	/**
	 * Each call starts an independent request, and each successful reply rebinds the whole
	 * summary.
	 */
	private void getNetData() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				dao.getIndexNews(dao.getAccountid(),
						new RequestCallBack<IndexNews>() {
							@Override
							public void start() {
							}

							@Override
							public void finish(NetResponse<IndexNews> result) {
								// Runs before the success check, so the pull-down spinner stops
								// even when the request fails.
								refreshScrollView.onRefreshComplete();
								if (result.netMsg.success && result != null) {
									bindData(result.content);
								}
							}
						});
			}
		});

	}

	/**
	 * Rows are only ever set VISIBLE here, never hidden, so a row that has appeared stays for the
	 * life of the view. Each row compares its flag with the constant "1". Any other value,
	 * including null, skips that row and leaves its texts untouched.
	 */
	private void bindData(IndexNews news) {
		Log.e(TAG, String.valueOf(news));
		if (news != null) {
			indexNews = news;

			// The dot hides only when the stored count equals the server count plus 2, as
			// changeInfoState(0) stores it (saveNewsSysCount adds 2). It shows SysNum itself.
			int sysLocalNum = dao.getNewsSysCount();
			int sysNetNum = 0;
			try {
				// A null or non-numeric SysNum leaves sysNetNum at 0, so the badge compares
				// against 2 and shows "0".
				sysNetNum = Integer.parseInt(news.SysNum);
			} catch (Exception e) {

			}

			// 系统消息
			if (sysLocalNum == sysNetNum + 2) {
				pointXitongtongzhi.setVisibility(View.GONE);
			} else {
				pointXitongtongzhi.setVisibility(View.VISIBLE);
				pointXitongtongzhi.setText(sysNetNum + "");
			}

			// The constant is the receiver, so a null flag simply tests false instead of throwing.
			if (ISSHARE.equals(news.isShare)) {
				layFenxiangzixun.setVisibility(View.VISIBLE);
			}

			if (ISDONGTAI.equals(news.isTrends)) {
				layDongtaixinxi.setVisibility(View.VISIBLE);
			}

			if (ISYENEIHEADLINE.equals(news.isTeamA)) {
				layYeneitoutiao.setVisibility(View.VISIBLE);

				// Read state is keyed by this item's tid, so a newer headline with another tid
				// shows its dot again until changeInfoState(1) saves that tid.
				boolean stateYeneitoutiao = dao.getNewsStateYeneitoutiao(news.tid);

				if (stateYeneitoutiao) {
					pointYeneitoutiao.setVisibility(View.GONE);
				} else {
					pointYeneitoutiao.setVisibility(View.VISIBLE);
				}

				// Only hour and minute are shown, so the item's day is not visible.
				tvDateYeneitoutiao.setText(TimeUtil.getSimpleTimeMini(news.Tctime, "HH:mm"));
				tvNewsYeneitoutiao.setText(news.Ttitle);
			}

			if (ISMEIRIREMEN.equals(news.isExpert)) {
				layMeiriremen.setVisibility(View.VISIBLE);
				boolean stateMeiriremen = dao.getNewsStateMeiriremen(news.eid);
				
				LogOut.d(TAG, "  stateMeiriremen： " + stateMeiriremen);
				if (stateMeiriremen) {
					pointMeiriremen.setVisibility(View.GONE);
				} else {
					pointMeiriremen.setVisibility(View.VISIBLE);
				}

				tvDateMeiriremen.setText(TimeUtil.getSimpleTimeMini(news.Ectime, "HH:mm"));
				tvNewsMeiriremen.setText(news.Etitle);
			}

			// This row has no dot and no date, and its click never goes through changeInfoState.
			if (ISMEIRIZAZHI.equals(news.isJournal)) {
				layMeirizazhi.setVisibility(View.VISIBLE);
				tvNewsMeirizazhi.setText(news.Jtitle);
			}
		}
	}

	/**
	 * 0：系统信息 1：业内头条 2：每日热门
	 */
	private void changeInfoState(int state) {
		if (indexNews == null) {
			return;
		}

		switch (state) {
		case 0:
			pointXitongtongzhi.setVisibility(View.GONE);
			// Saves the raw SysNum string. The stored form is what bindData later compares
			// against.
			dao.saveNewsSysCount(indexNews.SysNum);
			break;

		case 1:
			pointYeneitoutiao.setVisibility(View.GONE);
			dao.saveNewsYeneitoutiao(indexNews.tid, 1);
			break;

		case 2:
			pointMeiriremen.setVisibility(View.GONE);
			dao.saveNewsMeiriremen(indexNews.eid, 1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 系统消息
		case R.id.laySystem:
			changeInfoState(0);
			SysNewListActivity.startActivity(getActivity()); 
			break;
			
		// 分享资讯
		case R.id.layShare:
			// The share and activity rows have no stored read state. The dot is swapped for the
			// arrow in memory only, and the receiver swaps them back when the matching broadcast
			// arrives.
			pointShare.setVisibility(View.GONE);
			arrowShare.setVisibility(View.VISIBLE);

			MessageListActivity.startActivity(this, 1, 1);
			break;
		// 动态信息
		case R.id.layDongtai:
			pointDongtai.setVisibility(View.GONE);
			arrowDongtai.setVisibility(View.VISIBLE);

			MessageListActivity.startActivity(this, 2, 2);
			break;
		// 业内头条
		case R.id.layYeneitoutiao:
			// Called before the null check. With no summary it returns at once, so the toast path
			// saves nothing.
			changeInfoState(1);
			if (indexNews == null) {
				Toast.makeText(getActivity(), "暂没有最新的业内头条信息", Toast.LENGTH_LONG)
						.show();
				return;
			}
			WebViewActivity
					.startActivity(
							getActivity(),
							"业内头条",
							"http://api.host.example/api.php/ShareTpl/content?type=2&aid="
									+ indexNews.tid, true);
			break;
		// 每日热门
		case R.id.layMeiriremen:
			changeInfoState(2);

			if (indexNews == null) {
				Toast.makeText(getActivity(), "暂没有最新的每日热门信息", Toast.LENGTH_LONG)
						.show();
				return;
			}
			WebViewActivity
					.startActivity(
							getActivity(),
							"每日热门",
							"http://api.host.example/api.php/ShareTpl/content?type=3&aid="
									+ indexNews.eid, true);
			break;
		// 每日杂志
		case R.id.layMeirizazhi:

			if (indexNews == null) {
				Toast.makeText(getActivity(), "暂没有最新的每日杂志信息", Toast.LENGTH_LONG)
						.show();
				return;
			}
			WebViewActivity
					.startActivity(
							getActivity(),
							"每日杂志",
							"http://api.host.example/api.php/ShareTpl/content?type=4&aid="
									+ indexNews.jid, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				((IndexActivity) getActivity()).gotoTeamLists();
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				((IndexActivity) getActivity()).gotoTeamLists();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Prevents a fetch while the fragment has no host activity.
		if (isAdded()) {
			getNetData();
		}
	}

	/**
	 * The flag value IndexNews must carry for a row to be shown. All five constants are equal.
	 */
	private static final String ISSHARE = "1";
	private static final String ISDONGTAI = "1";

	private static final String ISYENEIHEADLINE = "1";
	private static final String ISMEIRIREMEN = "1";
	private static final String ISMEIRIZAZHI = "1";


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The same receiver is registered under three filters, one action each; onDestroyView
		// unregisters it.
		registerBoradcastReceiver();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Uses getActivity, so it must run while the activity is still attached. After it runs,
		// the receiver stops getting the three actions.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
	}
	
	/**
	 * Every action refetches the summary. The first two also bring back the dot and hide the arrow
	 * of the row whose onClick case had cleared them.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			LogOut.d(TAG, action);
			if ("xieyi_news_home".equals(action)) {
				getNetData();
				pointDongtai.setVisibility(View.VISIBLE);
				arrowDongtai.setVisibility(View.GONE);
			} else if ("share_news".equals(action)) {
				getNetData();
				pointShare.setVisibility(View.VISIBLE);
				arrowShare.setVisibility(View.GONE);
			} else if ("home_news".equals(action)) {
				getNetData();
			}
		}
	};

	/**
	 * Registers with the local manager only, so only broadcasts sent through LocalBroadcastManager
	 * in this process reach the receiver.
	 */
	private void registerBoradcastReceiver() {

		LogOut.d(TAG, "// 注册消息通知的广播");
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(getActivity());
		/**
		 * 注册消息通知的广播
		 */
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("share_news");
		// 注册广播
		broadcastManager.registerReceiver(mBroadcastReceiver, myIntentFilter);

		IntentFilter myIntentFilter1 = new IntentFilter();
		myIntentFilter1.addAction("xieyi_news_home");
		// 注册广播
		broadcastManager.registerReceiver(mBroadcastReceiver, myIntentFilter1);

		IntentFilter myIntentFilter2 = new IntentFilter();
		myIntentFilter2.addAction("home_news");
		// 注册广播
		broadcastManager.registerReceiver(mBroadcastReceiver, myIntentFilter2);

		
	}
}
