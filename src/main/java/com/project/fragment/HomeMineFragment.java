/*
 * Shows the signed-in user's profile (nickname, energy, credit, avatar and a notice dot) in a
 * pull-to-refresh scroll view, with rows that open account, bill, share, partner, evaluation and
 * settings screens. User data comes from the cache through getCacheData, and from the network
 * through getNetData. The network request runs on onResume, on pull-down, when the page becomes
 * visible and when a local "xieyi_news" broadcast arrives; each path ends in bindUserInfo. Tapping
 * the QR icon first requests a string from the server and only then opens the QR screen. The
 * broadcast receiver lives from onActivityCreated to onDestroyView.
 */
package com.project.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dabazhuayu.bayu.R;
import com.dtr.zxing.activity.QrcodeShowActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.BaseFragment;
import com.project.bean.User;
import com.project.config.CacheManager;
import com.project.ui.SettingsActivity;
import com.project.ui.mine.MyAccountActivity;
import com.project.ui.mine.MyEvaluateActivity;
import com.project.ui.mine.MyObligationActivity;
import com.project.ui.mine.MyPapaActivity;
import com.project.ui.mine.MyPatenerActivity;
import com.project.ui.mine.MyShareActivity;
import com.project.ui.mine.UserCenterActivity;

/** 我的 **/
public class HomeMineFragment extends BaseFragment implements View.OnClickListener {

	private PullToRefreshScrollView scrollView;

	private ImageView ivIconHeader;

	private TextView tvNickeName, tvUserXinYu, tvUserEnergy;

	/**
	 * Shown unless the user's Npayment is "2"; left unchanged when no user is bound.
	 */
	private View pointNews;

	public static HomeMineFragment getInstance() {
		return new HomeMineFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_fragment_mine, container, false);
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

	@SuppressLint("InflateParams")
	private void bindViews(View view) {

		scrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.scrollview_refresh);
		// Inflated with no parent and added as the inner ScrollView's only child; all content
		// views below are looked up in this view.
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.include_mine_content, null);
		scrollView.getRefreshableView().addView(v);

		// 头像
		ivIconHeader = (ImageView) v.findViewById(R.id.ivIconHeader);

		tvNickeName = (TextView) v.findViewById(R.id.tvNickeName);

		tvUserXinYu = (TextView) v.findViewById(R.id.tvUserXinYu);

		tvUserEnergy = (TextView) v.findViewById(R.id.tvUserEnergy);

		pointNews = v.findViewById(R.id.imgPoint);

		tvNickeName.setOnClickListener(this);

		v.findViewById(R.id.imgErWeiMa).setOnClickListener(this);

		v.findViewById(R.id.btnMyAccount).setOnClickListener(this);
		v.findViewById(R.id.btnBill).setOnClickListener(this);
		v.findViewById(R.id.btnPaPa).setOnClickListener(this);
		v.findViewById(R.id.btnPartener).setOnClickListener(this);
		v.findViewById(R.id.btnShare).setOnClickListener(this);
		v.findViewById(R.id.btnCommen).setOnClickListener(this);
		v.findViewById(R.id.lay_User_Info).setOnClickListener(this);
		// The settings button is in the fragment's own layout, not in the inflated content, so it
		// is looked up in view.
		view.findViewById(R.id.action_bar_right_btn).setOnClickListener(this);

		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down requests only the network data; the cache is not reread. Pull-up does
				// nothing.
				getNetData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
			}
		});
	}

	/**
	 * Cache and network are both reloaded each time this page becomes visible to the user, once
	 * its view exists (before that, onResume loads it).
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && getView() != null) {
			getCacheData();
			getNetData();
		}
	}

	// 生成个人二维码
	private void getUserQrcode() {
		// A successful result with non-empty content opens the QR screen with that string; any
		// other result shows a failure toast.
		dao.encryptionStr("1", dao.getAccountid(), dao.getAccountid(),
				new RequestCallBack<String>() {
					@Override
					public void start() {
					}

					@Override
					public void finish(NetResponse<String> result) {
						if (result.netMsg.success && result != null
								&& !TextUtils.isEmpty(result.content)) {
							QrcodeShowActivity.startActivity(getActivity(),
									result.content);
						} else {
							Toast.makeText(getActivity(), "用户二维码生成失败", Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_right_btn:
			SettingsActivity.startActivity(getActivity());
			break;
		case R.id.lay_User_Info:
			// Opens the user center for the signed-in account's own id.
			UserCenterActivity.startActivity(getActivity(), dao.getAccountid());
			break;
		case R.id.imgErWeiMa:
			getUserQrcode();
			break;
		case R.id.btnMyAccount:
			MyAccountActivity.startActivity(getActivity());
			break;
		case R.id.btnBill:
			MyObligationActivity.startActivity(getActivity(), null);
			break;
		case R.id.btnPaPa:
			MyPapaActivity.startActivity(getActivity(), 1);
			break;
		case R.id.btnPartener:
			MyPatenerActivity.startActivity(getActivity());
			break;
		case R.id.btnShare:
			MyShareActivity.startActivity(getActivity());
			break;
		case R.id.btnCommen:
			MyEvaluateActivity.startActivity(getActivity());
			break;
		default:
			break;
		}
	}

	private void getCacheData() {
		String accountId = dao.getAccountid();
		// A null cached user makes bindUserInfo show the signed-out state.
		User user = dao.getCachegetUserInfo(accountId);
		bindUserInfo(user);
	}

	private void getNetData() {
		// 个人信息
		dao.getUserInfo(dao.getAccountid(), new RequestCallBack<User>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<User> result) {
				// Stops the refresh indicator on every result before checking success.
				scrollView.onRefreshComplete();
				// A successful response with null content also reaches bindUserInfo and shows the
				// signed-out state; a failed response leaves the shown data unchanged.
				if (result.netMsg.success) {
					bindUserInfo(result.content);
				}
			}
		});
	}

	// 显示
	private void bindUserInfo(User user) {
		if (user != null) {
			tvNickeName.setText(checkString(user.user));
			// The nickname is clickable only in the signed-out branch below.
			tvNickeName.setClickable(false);

			// Null or empty values show 0: energy "" gives "能量值：0", energy "35" gives "能量值：35".
			tvUserEnergy.setText("能量值："
					+ (TextUtils.isEmpty(user.energy) ? "0" : user.energy));// 能量值
			tvUserXinYu.setText("信誉值："
					+ (TextUtils.isEmpty(user.credit) ? "0" : user.credit));// 信誉值

			ImageLoader.getInstance().displayImage(user.icon, ivIconHeader,
					CacheManager.getUserHeaderDisplay());
			
			// Any Npayment other than "2", null included, shows the dot.
			if ("2".equals(user.Npayment)) {
				pointNews.setVisibility(View.GONE);
			} else {
				pointNews.setVisibility(View.VISIBLE);
			}

		} else {
			tvNickeName.setText("未登录");
			tvNickeName.setClickable(true);

			// Signed-out labels keep the prefix with no number, unlike the 0 shown for a signed-in
			// user with empty values.
			tvUserEnergy.setText("能量值：");// 能量值
			tvUserXinYu.setText("信誉值：");// 信誉值

			ivIconHeader.setImageResource(R.drawable.d_usericon);
		}
	}

	/**
	 * Returns "未命名" for null, empty or the literal text "null", and otherwise returns the name as
	 * given: "null" gives "未命名", "Tom" gives "Tom".
	 */
	private String checkString(String name) {
		String defaultName = "未命名";
		if (!TextUtils.isEmpty(name)) {
			if (name.equals("null")) {
				return defaultName;
			}
			return name;
		}
		return defaultName;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the network request runs here; cached data is bound only in setUserVisibleHint.
		getNetData();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 接收消息
		registerBoradcastReceiver();
	}

	// 注册广播
	private void registerBoradcastReceiver() {
		// LocalBroadcastManager delivers only within this app process. The receiver is registered
		// in onActivityCreated, after the views are bound, and unregistered in onDestroyView.
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		// Only this action is delivered to the receiver, which then requests the user info again.
		intentFilter.addAction("xieyi_news");
		broadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("xieyi_news".equals(action)) {
				getNetData();
			}
		}
	};
}
