/*
 * Shows the user's friends sorted by pinyin, with an alphabet side bar and a header that holds a
 * "new friend" row with a red dot and a search field that acts as a button. Each resume and each
 * pull-down runs getNetData, which first shows the cached friend list, then asks for pending
 * friend applications to set the dot, then requests the friend list and replaces the rows if the
 * call succeeds. The dot shares one piece of state, friendAplyNewsID: initTipPoint or the local
 * broadcast receiver sets it, and tapping the row saves it through dao so the same application
 * does not light the dot again. Deleting a friend asks for confirmation, then reloads everything.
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
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.adapter.PYListAdapter;
import com.project.base.BaseFragment;
import com.project.bean.FriendAply;
import com.project.bean.FriendBean;
import com.project.bean.PinyinComparator;
import com.project.ui.mine.UserCenterActivity;
import com.project.ui.renmai.FriendAplyListActivity;
import com.project.ui.renmai.FriendListActivity;
import com.project.util.PinYinUtil;
import com.project.util.PubTipDialog;
import com.project.view.SideBar;

import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class RenmaiFriendFragment extends BaseFragment {

	private EditText etSearch;
	private SideBar sideBar;
	private TextView dialogSideBar;
	private PullToRefreshListView refreshListView;
	private PYListAdapter adapter;
	private TextView pointNews;
	private View layNewFriend;
	private View headerView;
	/**
	 * Id of the newest friend application this tab knows about; it is saved as the "seen" id when
	 * the new-friend row is tapped, and it may still be null if no application has been loaded or
	 * broadcast yet.
	 */
	private String friendAplyNewsID;

	public static RenmaiFriendFragment getInstance() {
		return new RenmaiFriendFragment();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here so a "friend_aply" local broadcast can show the dot while this tab is
		// alive; onDestroyView unregisters it.
		registerBoradcastReceiver();
	}

	@Override
	public void onDestroyView() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.include_user_contacts, container,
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

	@SuppressLint("InflateParams")
	private void bindViews(View v) {
		// The header is inflated without a parent and added to the inner ListView before
		// setAdapter is called, which older ListView versions require for header views to appear.
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.header_contacts, null);
		layNewFriend = headerView.findViewById(R.id.newFriend);
		pointNews = (TextView) headerView.findViewById(R.id.pointNews);
		sideBar = (SideBar) v.findViewById(R.id.sidebar);
		dialogSideBar = (TextView) v.findViewById(R.id.dialog);
		sideBar.setTextView(dialogSideBar);
		refreshListView = (PullToRefreshListView) v
				.findViewById(R.id.listview_refresh);
		refreshListView.getRefreshableView().addHeaderView(headerView);
		layNewFriend.setVisibility(View.VISIBLE);

		// 新的好友
		layNewFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving the current id before opening the application list marks that application
				// as seen, so the next initTipPoint hides the dot for it.
				dao.saveFriendAplyNewsID(friendAplyNewsID);
				FriendAplyListActivity.startActivity(getActivity());
			}
		});

		adapter = new PYListAdapter(getActivity(), 0,
				new PYListAdapter.InsideEventLisenter() {
					@Override
					public void eventNottify(boolean isDeleteFriend,
							FriendBean bean) {
						// The adapter reports one event type: true means a delete was requested
						// for the row, false means the row was opened, which shows that friend's
						// profile.
						if (isDeleteFriend) {
							delFriend(bean.fid);
						} else {
							UserCenterActivity.startActivity(getActivity(),
									bean.fid);
						}
					}
				});
		refreshListView.setAdapter(adapter);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// Jumps to the first row whose section matches the touched letter; -1
						// means no friend starts with it, and the list stays where it is.
						int position = adapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							refreshListView.getRefreshableView()
									.setSelection(position);
						}
					}
				});
		etSearch = (EditText) headerView.findViewById(R.id.etSearch);
		// With TYPE_NULL no keyboard opens, so a tap only opens FriendListActivity, where the
		// actual search happens.
		etSearch.setInputType(InputType.TYPE_NULL);
		etSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FriendListActivity.startActivty(getActivity(), null, 3, 0);
			}
		});

		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getNetData();
					}

					// Pull-up does nothing because the whole friend list arrives in one request.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
	}

	/**
	 * Fills each friend's full spelling and upper-cased initials, then sorts with
	 * PinyinComparator; the side bar lookup depends on this order. A null list leaves the adapter
	 * unchanged, so a failed load keeps the rows already shown.
	 */
	@SuppressLint("DefaultLocale") private void initListView(List<FriendBean> list) {
		if (list != null) {
			for (FriendBean f : list) {
				f.Bean_prefix = PinYinUtil.CN2Spell(f.name);
				f.Pys = PinYinUtil.CN2FirstSpell(f.name).toUpperCase();
			}
			Collections.sort(list, new PinyinComparator());
			adapter.setData(list);
		}
	}

	private void getAplyCounts() {
		dao.clientFriendCheck(dao.getAccountid(), 0,
				new RequestCallBack<List<FriendAply>>() {

					@Override
					public void start() {
					}

					@Override
					public void finish(NetResponse<List<FriendAply>> result) {
						initTipPoint(result);
					}
				});
	}

	/**
	 * Only the first application in the result is checked. For example, with the stored id "12"
	 * and a first application of id "15" and state "0", the dot is shown and friendAplyNewsID
	 * becomes "15". If its id is "12" or its state is not "0", the dot is hidden. A failed call or
	 * an empty list also hides it.
	 */
	private void initTipPoint(NetResponse<List<FriendAply>> result) {
		if (!result.netMsg.success) {
			pointNews.setVisibility(View.GONE);
		} else {
			if (result.content == null || result.content.size() == 0) {
				pointNews.setVisibility(View.GONE);
				return;
			}
			// The stored id is reloaded here, so friendAplyNewsID reflects the saved value even
			// when the dot ends up hidden.
			friendAplyNewsID = dao.getFriendAplyNewsID();
			FriendAply aply = result.content.get(0);

			if ("0".equals(aply.state) && !aply.id.equals(friendAplyNewsID)) {
				pointNews.setVisibility(View.VISIBLE);
				friendAplyNewsID = aply.id;
			} else {
				pointNews.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * An empty fid stops here with a toast. Otherwise the delete is only sent after the user
	 * confirms with "是", and only a successful delete triggers a reload; a failed delete leaves
	 * the list silently unchanged.
	 */
	private void delFriend(final String fid) {
		if (TextUtils.isEmpty(fid)) {
			Toast.makeText(getActivity(), "好友信息获取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		new PubTipDialog(getActivity(), new PubTipDialog.InsideLisenter() {

			@Override
			public void note(boolean isOK) {
				if (isOK) {
					dao.deleteFriend(dao.getAccountid(), fid,
							new RequestCallBack<String>() {
								@Override
								public void start() {
								}

								@Override
								public void finish(NetResponse<String> result) {
									if (result.netMsg.success) {
										getNetData();
									}
								}
							});
				}
			}
		}).showdialog("提示", "确认删除好友吗?", null, "否", "是");
	}

	/**
	 * Reading the cache for the current account fills the list at once, so it is not empty while
	 * the network call is pending.
	 */
	private void getCacheData() {
		List<FriendBean> cacheFriendList = dao.getCacheFriendList(dao
				.getAccountid());
		initListView(cacheFriendList);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume re-checks the dot after the user comes back from the
		// application list or a profile.
		getNetData();
	}

	/**
	 * The cache fill runs right away; the application check and the friend-list request both wait
	 * on network callbacks, so their results can arrive in either order. Only the friend-list
	 * callback ends the pull-to-refresh animation.
	 */
	private void getNetData() {
		getCacheData();
		getAplyCounts();
		dao.getFriendList(dao.getAccountid(),
				new RequestCallBack<List<FriendBean>>() {
					@Override
					public void start() {
					}

					@Override
					public void finish(NetResponse<List<FriendBean>> result) {
						// The refresh animation is stopped before the success check, so it also
						// ends when the request fails.
						refreshListView.onRefreshComplete();
						if (result.netMsg.success) {
							initListView(result.content);
						}
					}
				});
	}

	private void registerBoradcastReceiver() {
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("friend_aply");
		broadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("friend_aply".equals(intent.getAction())) {
				// The broadcast carries the new application's id; keeping it means a later tap on
				// the row marks that application as seen. The dot is shown here without comparing
				// against the stored id.
				friendAplyNewsID = intent.getStringExtra("id");
				pointNews.setVisibility(View.VISIBLE);
			}
		}
	};
}
