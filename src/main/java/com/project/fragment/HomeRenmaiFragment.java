/*
 * Hosts two ViewPager pages, a friend list and a team list, kept in step with a two-button
 * RadioGroup, plus one action button whose icon and click depend on the page and on
 * stateImgBtnTeam. The team page reports that state through the static TeamUserStateLisenter. This
 * fragment also changes the state after creating or leaving a team and then calls
 * team.updataTeamState. The button starts a friend share, team creation, a team invite share or a
 * confirmed team exit. A tip overlay for team creation appears at most once per bind, and only
 * when dao reports a first launch.
 */
package com.project.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.adapter.MFragmentPagerAdapter;
import com.project.base.BaseFragment;
import com.project.bean.TeamInfo;
import com.project.ui.ShareCustomActivity;
import com.project.ui.renmai.TeamCreateActivity;
import com.project.util.PubTipDialog;
import com.project.util.ShareTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脉列表
 */
public class HomeRenmaiFragment extends BaseFragment implements View.OnClickListener {

	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private ImageView imgBtnTeam;

	private RenmaiFriendFragment friend;
	private RenmaiTeamFragment team;
	private MFragmentPagerAdapter pagerAdapter;

	/**
	 * Radio ids indexed by page position. onPageSelected and intoTeamLists read it by index, so it
	 * needs one entry per page.
	 */
	private static final int[] radioBtns = { R.id.radioBtn0, R.id.radioBtn1 };
	private View layTip;
	private View btnCreate;

	private ShareTextUtil shareTextUtil;

	/**
	 * Set by mListener. bindViews checks it once at its end and opens the team page right after
	 * the views are built.
	 */
	private boolean isTeam = false;

	/**
	 * Touches radioGroup and viewPager, so bindViews must have run first. Before that point,
	 * setting isTeam through mListener defers the same switch to bindViews.
	 */
	public void intoTeamLists() {
		isFriend = false;

		updataImgBtn();
		radioGroup.check(radioBtns[1]);
		// Passing false skips the page animation. If the page changes, onPageSelected still fires
		// and repeats the same isFriend and radio updates.
		viewPager.setCurrentItem(1, false);
	}

	public interface NewsListener {
		void newsNotify();
	}

	public NewsListener mListener = new NewsListener() {

		@Override
		public void newsNotify() {
			isTeam = true;
		}
	};

	public static HomeRenmaiFragment getInstance() {
		return new HomeRenmaiFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_fragment_renmai,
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

	private boolean isFirst = true;

	private void bindViews(View v) {
		viewPager = (ViewPager) v.findViewById(R.id.viewpager);
		imgBtnTeam = (ImageView) v.findViewById(R.id.btnTeam);
		radioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);
		layTip = v.findViewById(R.id.layTip);
		btnCreate = v.findViewById(R.id.btnCreate);

		shareTextUtil = new ShareTextUtil(getActivity());

		// Read on each bind. updataImgBtn clears it after showing the tip, so the tip shows at
		// most once per bind.
		isFirst = dao.isFirstLaunch();
		
		
		LogOut.d(TAG, "  isFirst:" + isFirst);
		
		// Stored in the static field, so the team page's state reports reach whichever instance
		// bound its views most recently.
		lisenter = new TeamUserStateLisenter() {
			@Override
			public void updataTeamUserBtn(int state) {
				stateImgBtnTeam = state;
				updataImgBtn();
			}
		};

		List<Fragment> fragmentList = new ArrayList<Fragment>();

		friend = RenmaiFriendFragment.getInstance();
		team = RenmaiTeamFragment.getInstance(lisenter);

		fragmentList.add(friend);
		fragmentList.add(team);

		pagerAdapter = new MFragmentPagerAdapter(fragmentList,
				getChildFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Page 0 sets the add icon here because, for the friend page, updataImgBtn only
				// hides the tip and sets no icon.
				if (position == 0) {
					isFriend = true;
					imgBtnTeam.setImageResource(R.drawable.renmai_icon_add);
					updataImgBtn();
				} else {
					isFriend = false;
					updataImgBtn();
				}
				radioGroup.check(radioBtns[position]);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		v.findViewById(R.id.radioBtn0).setOnClickListener(this);
		v.findViewById(R.id.radioBtn1).setOnClickListener(this);
		imgBtnTeam.setOnClickListener(this);
		layTip.setOnClickListener(this);
		btnCreate.setOnClickListener(this);

		if (isTeam == true) {
			intoTeamLists();
		}

	}

	private boolean isFriend = true;
	// 1：创建团队 2：邀请加入团队 3：退出团队
	private int stateImgBtnTeam = 1;
	/**
	 * Static, so each bind replaces the listener shared by every instance.
	 */
	private static TeamUserStateLisenter lisenter;

	/**
	 * On the team page, picks the icon from stateImgBtnTeam; an unknown state leaves both the icon
	 * and the tip as they were. Example: state 1 with isFirst true shows the tip and clears
	 * isFirst, so a second call with state 1 only sets the icon.
	 */
	private void updataImgBtn() {
		if (isFriend) {
			layTip.setVisibility(View.GONE);
		} else {

			switch (stateImgBtnTeam) {
			case 1:
				imgBtnTeam.setImageResource(R.drawable.renmai_icon_buildteam);
				if (isFirst) {
					isFirst = false;
					layTip.setVisibility(View.VISIBLE);
				}
				break;

			case 2:
				imgBtnTeam.setImageResource(R.drawable.renmai_icon_inviteteam);
				layTip.setVisibility(View.GONE);
				break;

			case 3:
				imgBtnTeam.setImageResource(R.drawable.renmai_icon_outteam);
				layTip.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Repeats what onPageSelected does, so the icon and flag are right even when the page was
		// already selected and no page event fires.
		case R.id.radioBtn0:
			viewPager.setCurrentItem(0);
			isFriend = true;
			imgBtnTeam.setImageResource(R.drawable.renmai_icon_add);
			updataImgBtn();
			break;

		case R.id.radioBtn1:
			viewPager.setCurrentItem(1);
			isFriend = false;
			updataImgBtn();
			break;

		case R.id.btnTeam:
			if (isFriend) {
				addFriend();
			} else {
				LogOut.d(TAG, " stateImgBtnTeam: " + stateImgBtnTeam);
				// Dispatches on the last known team state: 1 creates, 2 invites, 3 exits, and any
				// other value does nothing.
				switch (stateImgBtnTeam) {
				case 1:
					buildTeam();
					break;

				case 2:
					inviteTeam();
					break;

				case 3:
					exitTeam();
					break;

				default:
					break;
				}
			}
			break;
		case R.id.layTip:
			layTip.setVisibility(View.GONE);
			break;
		case R.id.btnCreate:
			layTip.setVisibility(View.GONE);
			// Does the same as the button's create action, but dismisses the tip first.
			buildTeam();
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Only RESULT_OK changes anything: the state becomes 2, the team page refreshes, and then
		// the invite dialog is offered.
		case 2: // 创建团队
			if (resultCode == Activity.RESULT_OK) {
				stateImgBtnTeam = 2;
				updataImgBtn();
				team.updataTeamState();

				showInvateTeamUserTip(data);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * data is read only if the user confirms. Its name and slogan extras feed the share title and
	 * text, and the share page is keyed by the account id.
	 */
	private void showInvateTeamUserTip(final Intent data) {
		new PubTipDialog(getActivity(), new PubTipDialog.InsideLisenter() {
			@Override
			public void note(boolean isOK) {
				if (isOK) {
					String name = data.getStringExtra("name");
					String slogan = data.getStringExtra("slogan");

					ShareCustomActivity.startActivity(
							HomeRenmaiFragment.this.getActivity(),
							2,
							"http://api.host.example/api.php/ShareTpl/index?uid="
									+ dao.getAccountid(),
							shareTextUtil.getShareTitle(2, name, dao
									.getCacheUser() == null ? "八鱼"
									: dao.getCacheUser().user),
							slogan, dao.getLastUserIcon(), null, 0);
				}
			}
		}).showdialog("提示", "是否邀请好友加入团队", null, "否", "是");
	}

	/**
	 * Share type 1, with a title and text built from the cached user name, or from the fixed
	 * fallback name when no user is cached.
	 */
	private void addFriend() {
		ShareCustomActivity
				.startActivity(
						getActivity(),
						1,
						"http://api.host.example/api.php/ShareTpl/index?uid="
								+ dao.getAccountid(),
						shareTextUtil.getShareTitle(1, null, dao.getCacheUser() == null ? "八鱼"
								: dao.getCacheUser().user),
						shareTextUtil.getShareContent(1,
								dao.getCacheUser() == null ? "八鱼" : dao
										.getCacheUser().user), null, null, 0);
	}

	private void buildTeam() {
		TeamCreateActivity.startActivity(this, 2);
	}

	private void inviteTeam() {
		// Fetches the current team first because the share needs its name and slogan. A failed
		// request shows nothing, and a success with no content shows a toast.
		dao.getTeamInfo(dao.getTeamId(), 0, new RequestCallBack<TeamInfo>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<TeamInfo> result) {
				if (result.netMsg.success && result != null) {
					if (result.content == null) {
						Toast.makeText(getActivity(), "团队信息获取失败", Toast.LENGTH_SHORT).show();
						return;
					}

					ShareCustomActivity.startActivity(
							HomeRenmaiFragment.this.getActivity(),
							2,
							"http://api.host.example/api.php/ShareTpl/app",
							shareTextUtil.getShareTitle(2, result.content.name,
									dao.getCacheUser() == null ? "八鱼" : dao
											.getCacheUser().user),
							result.content.slogan, null, null, 0);
				}
			}
		});
	}

	private void exitTeam() {
		new PubTipDialog(getActivity(), new PubTipDialog.InsideLisenter() {
			@Override
			public void note(boolean isOK) {
				if (isOK) {
					dao.outTeam(dao.getAccountid(), new RequestCallBack<String>() {

						@Override
						public void start() {
						}

						@Override
						public void finish(NetResponse<String> result) {
							// The state moves to 1 only after the server reports success. On
							// failure, the button and the team page keep their current state.
							if (result.netMsg.success) {
								stateImgBtnTeam = 1;
								updataImgBtn();
								team.updataTeamState();
							}
						}
					});
				}
			}
		}).showdialog("提示", "确认退出团队吗?", null, "否", "是");

	}

	/**
	 * Callback through which the team page pushes its button state code, 1 to 3, into this
	 * fragment.
	 */
	public interface TeamUserStateLisenter {
		public void updataTeamUserBtn(int state);
	}
}
