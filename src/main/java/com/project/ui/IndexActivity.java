/*
 * Main screen that hosts five tab fragments in a ViewPager, with a RadioGroup as the tab bar, and
 * reports the device location to the server. Page swipes check the matching radio button, and
 * radio clicks set the pager's page, keeping both in step. initData either sends a user without an
 * account id to login and closes, or binds the push registration id, runs the update check and
 * caches the user's selected magazines. updataUserLocation starts periodic network location
 * requests, and each fix in onLocationChanged is saved locally and sent through updataNet.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.DimenUtils;
import com.heiyue.util.LogOut;
import com.project.adapter.MFragmentPagerAdapter;
import com.project.base.BaseActivity;
import com.project.bean.Magazine;
import com.project.bean.User;
import com.project.bean.UserMagazine;
import com.project.fragment.HomeArticleFragment;
import com.project.fragment.HomeMineFragment;
import com.project.fragment.HomeNewsFragment1;
import com.project.fragment.HomeRenmaiFragment;
import com.project.fragment.HomeShareFragment;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class IndexActivity extends BaseActivity implements
		AMapLocationListener, RequestCallBack<Integer> {

	/**
	 * Static so gotoTeamLists can reach the pager, tab bar and team fragment; they hold the
	 * objects of the most recently created instance.
	 */
	private static ViewPager pager;
	private static RadioGroup radioGroup;
	private static HomeRenmaiFragment renmaiFragment;

	private View pointRed; // 红点view
	private LocationManagerProxy mLocationManagerProxy;
	private long exitTime = 0;
	/**
	 * Guards updataNet against starting an upload while it is set; the response callback clears
	 * it.
	 */
	private boolean isUpdating = false;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.home_activity_index, null);
	}

	@Override
	protected void initViews() {
		pager = (ViewPager) findViewById(R.id.viewpager);
		// Keeps all five pages alive, so switching tabs does not recreate fragments.
		pager.setOffscreenPageLimit(5);
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		renmaiFragment = HomeRenmaiFragment.getInstance();
		fragmentList.add(HomeNewsFragment1.getInstance());
		fragmentList.add(renmaiFragment);
		// The share fragment gets a callback that re-runs the location update on this activity.
		fragmentList.add(HomeShareFragment.getInstance(new IUpdataUserLocation() {
			@Override
			public void note() {
				IndexActivity.this.updataUserLocation();
			}
		}));
		fragmentList.add(HomeArticleFragment.getInstance());
		fragmentList.add(HomeMineFragment.getInstance());
		// The order of fragmentList fixes page indices 0 to 4, which must match radioBtn0 to
		// radioBtn4 in onPageSelected and onClick.
		MFragmentPagerAdapter pagerAdapter = new MFragmentPagerAdapter(
				fragmentList, getSupportFragmentManager());

		pager.setAdapter(pagerAdapter);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				switch (index) {
				case 0:
					radioGroup.check(R.id.radioBtn0);
					break;
				case 1:
					radioGroup.check(R.id.radioBtn1);
					break;
				case 2:
					radioGroup.check(R.id.radioBtn2);
					break;
				case 3:
					radioGroup.check(R.id.radioBtn3);
					break;
				case 4:
					radioGroup.check(R.id.radioBtn4);
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
		
			}
		});

		// The activity itself handles these clicks; onClick maps each id to a page.
		findViewById(R.id.radioBtn0).setOnClickListener(this);
		findViewById(R.id.radioBtn1).setOnClickListener(this);
		findViewById(R.id.radioBtn2).setOnClickListener(this);
		findViewById(R.id.radioBtn3).setOnClickListener(this);
		findViewById(R.id.radioBtn4).setOnClickListener(this);
		
		pointRed = findViewById(R.id.pointRed);
		// Positions the red dot from the right edge at one quarter plus one twelfth of the screen
		// width; for a 1080 px screen, itemWidth is 270, itemThird is 90 and rightMargin is 360.
		int width = DimenUtils.getScreenSize(context)[0];
		int itemWidth = width / 4; 	// 分4个区域，最后一个区域是下个元素
		int itemThird = itemWidth / 3;	// 每个元素长度的1/3
		int pointOffSet = itemThird + itemWidth;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pointRed
				.getLayoutParams();
		layoutParams.rightMargin = pointOffSet;
		// Starts location requests once the views are set up.
		updataUserLocation();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.radioBtn0:
			// Passing false switches pages without the scroll animation.
			pager.setCurrentItem(0, false);
			break;
		case R.id.radioBtn1:
			pager.setCurrentItem(1, false);
			break;
		case R.id.radioBtn2:
			pager.setCurrentItem(2, false);
			break;
		case R.id.radioBtn3:
			pager.setCurrentItem(3, false);
			break;
		case R.id.radioBtn4:
			pager.setCurrentItem(4, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getNewCount();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void getNewCount() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the login started from initData; an OK result reruns initData with the
		// new account.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				initData();
				break;
			case 2:
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void initData() {
		String accountid = dao.getAccountid();
		// An empty account id means no user is logged in, so the login screen replaces this one.
		if (TextUtils.isEmpty(accountid)) {
			LoginActivity.startActivityForResult(context, 1);
			finish();
		} else {
			// 将极光推送的ID绑定到服务器
			dao.bindJPushID(dao.getAccountid(),
					JPushInterface.getRegistrationID(context), null);
			// Asks the Umeng update service whether a newer app version exists.
			UmengUpdateAgent.update(this);

			dao.getUselfBcard(dao.getAccountid(), new RequestCallBack<User>() {
				@Override
				public void start() {
				}

				@Override
				public void finish(NetResponse<User> result) {
					if (result.netMsg.success) {
						if (result != null)
							saveUserSelectedMagazines(result.content);
					}
				}
			});
		}
	}

	/**
	 * Converts the journal entries of the user's card into Magazine objects (id, name, cover) and
	 * stores them as the selected list; a null journal leaves storage untouched, while an empty
	 * one stores an empty list.
	 */
	private void saveUserSelectedMagazines(User info) {
		List<Magazine> selects = new ArrayList<Magazine>();
		List<UserMagazine> journal = info.journal;
		if (journal == null)
			return;

		Magazine magazine;
		for (UserMagazine userMagazine : journal) {
			magazine = new Magazine();
			magazine.id = userMagazine.joid;
			magazine.nickname = userMagazine.j_name;
			magazine.cover = userMagazine.cover;
			selects.add(magazine);
		}
		dao.saveUserSelectedMagazines(selects);
	}

	@Override
	protected void setActionBarDetail() {
		actionBarView.setVisibility(View.GONE);
	}

	@Override
	public void start() {
	}

	@Override
	public void finish(NetResponse<Integer> result) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first back press, or any press more than 2 s after the last recorded one, shows
			// a hint and records the time; a press within 2 s finishes. For example, presses at
			// 10.0 s and 11.5 s exit, while presses at 10.0 s and 12.5 s only show the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 更新用户地址信息
	 */
	private void updataUserLocation() {
		LogOut.d(TAG, "更新用户经纬度");
		init();
		getLocation();
	}

	private void updataNet(final String uid, String lon, String lat) {
		if (isUpdating)
			return;

		dao.updataUserLocation(uid, lon, lat, new RequestCallBack<String>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<String> result) {
				// Cleared on every response, whether or not it succeeded.
				isUpdating = false;
				if (result.netMsg.success) {
				}

			}
		});

	}

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, IndexActivity.class);
		// CLEAR_TOP reuses an existing instance and removes the activities above it; NEW_TASK
		// allows starting from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Selects the second tab, shows its page and asks the team fragment to open its team list.
	 */
	public void gotoTeamLists() {
		radioGroup.check(R.id.radioBtn1);
		pager.setCurrentItem(1, false);
		renmaiFragment.intoTeamLists();
	}

	private void init() {
		// Network-only location: GPS stays off, and the "lbs" provider is asked for fixes at a 60
		// s interval with a 15 m minimum distance.
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.setGpsEnable(false);
		// 此方法为每隔固定时间会发起一次定位请求
		mLocationManagerProxy.requestLocationData(
				"lbs", 60 * 1000, 15, this);
	}

	private void getLocation() {
		// Removes this listener before registering it again, so the request made just before in
		// init is replaced rather than added twice.
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.requestLocationData(
				"lbs", 60 * 1000, 15, this);
		mLocationManagerProxy.setGpsEnable(false);
	}

	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		LogOut.d(TAG, " 开始定位  - onLocationChanged");

		// Error code 0 marks a usable fix; any other code is only logged.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			double lat = amapLocation.getLatitude(); // 获取纬度
			double lon = amapLocation.getLongitude(); // 获取经度

			LogOut.d(lon + "   --    " , lat+"");
			// 保存经纬度
			dao.saveLocationCity(amapLocation.getCity());
			dao.saveLocationDis(amapLocation.getDistrict());
			// Coordinates are kept as strings built by concatenation; for example, 116.397 becomes
			// "116.397".
			dao.saveLocation(lon +"",lat+"");
			
			updataNet(dao.getAccountid(), lon+"", lat+"");
		} else {
			Log.e("AmapErr",
					"Location ERR:" + amapLocation.getAMapException().getErrorCode()
							+ "\n" + amapLocation.getAMapException()
									.getErrorMessage());
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Location updates stop and the proxy is released while the screen is paused.
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
	}

	/**
	 * Lets a fragment ask the hosting activity to refresh the user location.
	 */
	public interface IUpdataUserLocation {
		void note();
	}
}
