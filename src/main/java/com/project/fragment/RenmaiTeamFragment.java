/*
 * Shows the members of the user's team, with a header that opens the team details and an arrow
 * that collapses or expands the member list. bindViews shows the cached TeamList first, then
 * requests fresh data. getNetData runs again on each resume, pull-down, member deletion and
 * updataTeamState call. bindData maps a TeamList onto the header, adapter, member count and empty
 * text. It also tells the host, through a static listener, which button state to show: 1 when
 * there is no team, 2 for a leader, 3 for a member. The team id is kept in tid and saved through
 * dao after each successful load.
 */
package com.project.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.adapter.TeamUserListAdapter;
import com.project.base.BaseFragment;
import com.project.bean.TeamList;
import com.project.bean.User;
import com.project.ui.mine.UserCenterActivity;
import com.project.ui.renmai.TeamDetailActivity;
import com.project.util.PubTipDialog;

import java.util.List;

public class RenmaiTeamFragment extends BaseFragment {

	private PullToRefreshListView refreshListView;
	private TeamUserListAdapter adapter;
	private View headerView;
	private TextView tvEmptyMsg;
	private TextView tvTeamUserCount;
	private ImageView imgShowAll;
	/**
	 * Last member list received; it is kept while the list is collapsed so expanding can restore
	 * it without a request.
	 */
	private List<User> teamUsers;
	/**
	 * True while members are listed; when false the adapter is given null and only the empty view
	 * shows.
	 */
	private boolean isShowAll = true;
	/**
	 * Static, so every instance shares the listener passed to the most recent getInstance call.
	 * bindData and getNetData call it directly, so the fragment must be created through
	 * getInstance.
	 */
	private static HomeRenmaiFragment.TeamUserStateLisenter mLisenter;
	private String tid;

	public static RenmaiTeamFragment getInstance(
			HomeRenmaiFragment.TeamUserStateLisenter lisenter) {
		RenmaiTeamFragment fragment = new RenmaiTeamFragment();
		mLisenter = lisenter;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_team_user, container, false);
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

	@SuppressLint("InflateParams") private void bindViews(View view) {
		headerView = view.findViewById(R.id.headerView);
		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.listview_refresh);
		tvEmptyMsg = (TextView) view.findViewById(R.id.tvEmptyMsg);
		tvTeamUserCount = (TextView) view.findViewById(R.id.tvTeamUserCount);
		imgShowAll = (ImageView) view.findViewById(R.id.imgShowAll);
		// Starting from the saved team id lets the header open team details before the network
		// call returns.
		tid = dao.getTeamId();
		headerView.setVisibility(View.GONE);
		refreshListView.setEmptyView(tvEmptyMsg);
		adapter = new TeamUserListAdapter(getActivity(), false, true,
				new TeamUserListAdapter.InsideListener() {
					@Override
					public void note(User user, boolean isLongClick) {
						if (isLongClick) {
							// A long press asks to remove that member; a normal tap opens the
							// member's profile.
							deleteTeamUser(user.cid);
						} else {
							UserCenterActivity.startActivity(getActivity(),
									user.cid);
						}
					}
				});
		refreshListView.setAdapter(adapter);
		setEmptyMsg("您还没有团队，快去创建吧");
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getNetData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(tid)) {
					Toast.makeText(getActivity(), "团队信息获取失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				TeamDetailActivity.startActivity(getActivity(), tid);
			}
		});
		imgShowAll.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				// Collapsing clears the adapter, but teamUsers keeps its rows; expanding hands the
				// same list back, and the arrow icon flips each way.
				if (isShowAll) {
					isShowAll = false;
					imgShowAll.setImageResource(R.drawable.btn_down);
					adapter.setData(null);
				} else {
					isShowAll = true;
					imgShowAll.setImageResource(R.drawable.btn_up);
					adapter.setData(teamUsers);
				}
			}
		});
		// The cache is shown first so the screen is filled while the request runs. onResume also
		// calls getNetData, so the first display issues two requests.
		getCacheData();
		getNetData();
	}

	private void deleteTeamUser(final String id) {
		if (TextUtils.isEmpty(id)) {
			Toast.makeText(getActivity(), "团队成员信息获取失败", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		new PubTipDialog(getActivity(), new PubTipDialog.InsideLisenter() {

			@Override
			public void note(boolean isOK) {
				if (isOK) {
					dao.deleteTeamUser(dao.getAccountid(), id,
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
		}).showdialog("提示", "确认删除团队成员吗?", null, "否", "是");
	}

	/**
	 * Each call first resets the header to hidden and the default message. A null TeamList reports
	 * state 1. Otherwise the header appears only if tid is non-empty, and is_leader "1" sets the
	 * adapter's leader flag and reports 2, while anything else reports 3. Example: a leader with 4
	 * members gives state 2, count "(4)" and no empty message. An empty list gives "暂无团队成员" and a
	 * disabled arrow.
	 */
	private void bindData(TeamList teamList) {
		setEmptyMsg("您还没有团队，快去创建吧");
		headerView.setVisibility(View.GONE);
		if (teamList == null) {
			mLisenter.updataTeamUserBtn(1);
		} else {
			if (!TextUtils.isEmpty(teamList.tid)) {
				headerView.setVisibility(View.VISIBLE);
			}
			adapter.isLeader = "1".equals(teamList.is_leader);
			if ("1".equals(teamList.is_leader)) {
				mLisenter.updataTeamUserBtn(2);
			} else {
				mLisenter.updataTeamUserBtn(3);
			}
			this.teamUsers = teamList.list;
			adapter.setData(isShowAll ? teamUsers : null);
			setEmptyMsg("");
			if (teamUsers == null || teamUsers.size() == 0) {
				imgShowAll.setClickable(false);
				tvTeamUserCount.setText("");
				setEmptyMsg("暂无团队成员");
			} else {
				imgShowAll.setClickable(true);
				tvTeamUserCount.setText("(" + teamUsers.size() + ")");
			}
		}
	}

	/**
	 * 描述：更新团队动作状态
	 */
	public void updataTeamState() {
		// The host calls this after a team action so the member list and button state are reloaded
		// from the server.
		getNetData();
	}

	private void setEmptyMsg(String str) {
		tvEmptyMsg.setText(str);
	}

	/**
	 * On success the team id is stored and saved before binding. Error code "65" clears the header
	 * and members and reports state 1. Any other failure only ends the refresh animation and
	 * leaves the current views as they are.
	 */
	private void getNetData() {
		try {
			String uid = dao.getAccountid();
			dao.getTeamList(uid, new RequestCallBack<TeamList>() {

				@Override
				public void start() {
				}

				@Override
				public void finish(NetResponse<TeamList> result) {
					refreshListView.onRefreshComplete();
					if (result.netMsg.success) {
						// A successful result is expected to carry a TeamList, because its tid is
						// read here directly.
						tid = result.content.tid;
						dao.saveTeamId(tid);
						bindData(result.content);
					} else if ("65".equals(result.netMsg.error_code)) { // 没有团队
						headerView.setVisibility(View.GONE);
						adapter.setData(null);
						mLisenter.updataTeamUserBtn(1);
						setEmptyMsg("您还没有团队，快去创建吧");
					}
				}
			});
		} catch (Exception e) {
			LogOut.d(TAG, "团队成员列表Exception：" + e.toString());
		}
	}

	private void getCacheData() {
		// The cache may hold no TeamList for this account; bindData then reports state 1 and shows
		// the "no team" message.
		TeamList cacheTeamList = dao.getCacheTeamList(dao.getAccountid());
		LogOut.d(TAG, " cacheTeamList:" + cacheTeamList);
		bindData(cacheTeamList);
	}

	@Override
	public void onResume() {
		super.onResume();
		getNetData();
	}
}
