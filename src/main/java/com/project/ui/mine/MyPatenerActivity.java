/*
 * Two-tab screen: a ViewPager holds two MyPatenerItemFragment instances, getInstance(true) and
 * getInstance(false), and a two-button RadioGroup stays in step with it. A swipe checks the button
 * at the same index in radioBtns, and a button click moves the pager. Both fragments reload their
 * data when a "xieyi_news" broadcast arrives; the receiver is registered in initData and
 * unregistered in onDestroy. A RESULT_OK for request code 11 reloads only the tab whose button is
 * checked.
 */
package com.project.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.dabazhuayu.bayu.R;
import com.heiyue.util.LogOut;
import com.project.adapter.MFragmentPagerAdapter;
import com.project.base.BaseActivity;
import com.project.fragment.MyPatenerItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发起的协议 与 我加入的协议
 * 
 */
@SuppressLint("InflateParams")
public class MyPatenerActivity extends BaseActivity {

	private RadioGroup radioGroup;
	private ViewPager viewPager;
	/**
	 * The index equals the pager position: page 0 goes with radioBtn0 and page 1 with radioBtn1.
	 */
	private static final int[] radioBtns = new int[] { R.id.radioBtn0,
			R.id.radioBtn1 };
	/**
	 * Kept as fields so that the broadcast and result handlers can call getNetData on each tab.
	 */
	private MyPatenerItemFragment instanceJia;
	private MyPatenerItemFragment instanceYi;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.mine_activity_mypatener,
				null);
	}

	@Override
	protected void setActionBarDetail() {
	}

	public static void startActivity(Activity context) {
		context.startActivity(new Intent(context, MyPatenerActivity.class));
	}

	@Override
	protected void initViews() {
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void initData() {

		List<Fragment> fragmentList = new ArrayList<Fragment>();
		instanceJia = MyPatenerItemFragment.getInstance(true);
		instanceYi = MyPatenerItemFragment.getInstance(false);
		fragmentList.add(instanceJia);
		fragmentList.add(instanceYi);
		MFragmentPagerAdapter pagerAdapter = new MFragmentPagerAdapter(
				fragmentList, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				radioGroup.check(radioBtns[position]);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Both buttons are handled by this activity's onClick.
		findViewById(R.id.radioBtn0).setOnClickListener(this);
		findViewById(R.id.radioBtn1).setOnClickListener(this);
		registerBoradcastReceiver();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.radioBtn0:
			viewPager.setCurrentItem(0);
			break;
		case R.id.radioBtn1:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 11:
			if (resultCode == Activity.RESULT_OK) {
				// 刷新当前选中的页面
				switch (radioGroup.getCheckedRadioButtonId()) {
				case R.id.radioBtn0:
					instanceJia.getNetData();
					break;
				case R.id.radioBtn1:
					instanceYi.getNetData();
					break;
				default:
					break;
				}
			}
			break;

		default:
			break;
		}
	}

	// 注册广播
		public void registerBoradcastReceiver() {
				// Called from initData. onDestroy unregisters the same receiver instance.
				LogOut.d(TAG,"  --------注册协议广播");
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction("xieyi_news");
			// 注册广播        
			registerReceiver(mBroadcastReceiver, myIntentFilter);
		}

		/**
		 * Created when the activity is constructed, so it already exists when initData registers
		 * it.
		 */
		private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The extra is only logged; both tabs reload whatever its value is.
				if (action.equals("xieyi_news")) {//发送的事件
					LogOut.d("  协议id ：----------", intent.getStringExtra("xieyi_news"));
					instanceJia.getNetData();
					instanceYi.getNetData();
				}
			}
		};
		@Override
		protected void onDestroy() {
			LogOut.d(TAG,"  --------注销协议广播");
			super.onDestroy();
			unregisterReceiver(mBroadcastReceiver);// 取消广播
		}
}
