/*
 * Shows a three-page swipeable guide whose radio-button indicator follows the selected page, with
 * the register/login bar shown only on the last page. Each time it starts, it stores the running
 * versionCode through LocalDao. The register and login buttons open those screens for a result
 * with request codes 1 and 2. When either returns RESULT_OK, code 1 logs in with the returned
 * credentials and saves the account id before openMain, while code 2 calls openMain directly.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.DeviceUtil;
import com.project.base.BaseActivity;
import com.project.bean.User;
import com.project.dao.LocalDao;

/**
 * 引导界面
 */
@SuppressLint("InflateParams")
public class LauncherGuiderActivity extends BaseActivity {

	/**
	 * Drawable ids indexed by pager position; Adapter.getCount returns a fixed 3, so this array
	 * needs at least three entries or instantiateItem throws.
	 */
	int[] imgs = new int[] { R.drawable.guide1, R.drawable.guide2,
			R.drawable.guide3 };

	/**
	 * Holds the register and login buttons; hidden on pages 0 and 1, shown on page 2.
	 */
	private View layBottom;
	private RadioGroup radioGroup;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(
				R.layout.pub_activity_launcher_guider, null);
	}

	@Override
	protected void initViews() {
		layBottom = findViewById(R.id.layoutBottom);

		ViewPager viewPager = ((ViewPager) findViewById(R.id.viewpager));

		radioGroup = ((RadioGroup) findViewById(R.id.radioGroup));

		viewPager.setAdapter(new Adapter());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// ViewPager does not call onPageSelected for the initial page, so the bar's state
				// on page 0 comes from the layout until the user swipes; indices outside 0..2
				// change nothing.
				switch (arg0) {
				case 0:
					radioGroup.check(R.id.radioBtn0);
					layBottom.setVisibility(View.GONE);
					break;
				case 1:
					radioGroup.check(R.id.radioBtn1);
					layBottom.setVisibility(View.GONE);
					break;
				case 2:
					radioGroup.check(R.id.radioBtn2);
					layBottom.setVisibility(View.VISIBLE);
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

		findViewById(R.id.btnRegist).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Request code 1 is matched in onActivityResult, which logs in with the
						// new account's phone and password.
						RegistActivity.startActivityForResult(context, 1);
					}
				});

		findViewById(R.id.btnLogin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Request code 2 needs only openMain on return, because LoginActivity's
						// callback has already saved the account id.
						LoginActivity.startActivityForResult(context, 2);
					}
				});
	}

	@Override
	protected void initData() {
		// Runs on every start of this screen, overwriting the stored version each time.
		PackageInfo mPackageInfo = DeviceUtil.getMPackageInfo(getApplicationContext());
		LocalDao localDao = new LocalDao(this);
		localDao.saveCurrentVersions(mPackageInfo.versionCode);
	}

	@Override
	protected void setActionBarDetail() {
		actionBarView.setVisibility(View.GONE);
	}

	/**
	 * The RelativeLayout wrapper is the key object returned for each page, so isViewFromObject
	 * compares by identity and destroyItem removes that same wrapper.
	 */
	class Adapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			RelativeLayout relativeLayout = new RelativeLayout(
					container.getContext());
			ImageView photoView = new ImageView(container.getContext());
			photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			photoView.setContentDescription("引导页");
			relativeLayout.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// PagerAdapter expects instantiateItem to attach the page view to the container
			// itself.
			container.addView(relativeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			photoView.setImageResource(imgs[position]);
			return relativeLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as the user backing out, leave the guide open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 注册
			case 1:
				// The registration screen must return "phone" and "pass" extras; they go straight
				// to dao.login with the last flag set to true.
				String phone = data.getStringExtra("phone");
				String pass = data.getStringExtra("pass");
				dao.login(phone, pass, new RequestCallBack<User>() {

					@Override
					public void start() {

					}

					@Override
					public void finish(NetResponse<User> result) {
						// On a failed login nothing happens, and the user stays on the guide.
						if (result.netMsg.success) {
							dao.saveAccountId(result.content.id);
							openMain();
						}
					}
				}, true);
				break;
			// 登录
			case 2:
				openMain();
				break;
			}
		}
	}

}
