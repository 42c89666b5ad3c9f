/*
 * Two-tab page built from a ViewPager with two MyEvaluateItemFragment pages and a RadioGroup whose
 * buttons mirror it. Swiping checks the matching button through onPageSelected, and tapping a
 * button moves the pager through onClick, so the two stay in step.
 */
package com.project.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.dabazhuayu.bayu.R;
import com.project.adapter.MFragmentPagerAdapter;
import com.project.base.BaseActivity;
import com.project.fragment.MyEvaluateItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价：待评价、已评价两页
 */
@SuppressLint("InflateParams")
public class MyEvaluateActivity extends BaseActivity {

	private RadioGroup radioGroup;
	private ViewPager viewPager;
	/**
	 * Index i is the button for page i. Its length must equal the page count, or onPageSelected
	 * indexes past the end.
	 */
	private static final int[] radioBtns = new int[] {
		R.id.radioBtn0, R.id.radioBtn1
	};

	@Override
	protected View setContentLayoutView() {
		return LayoutInflater.from(context).inflate(R.layout.mine_activity_myevaluate, null);
	}

	@Override
	protected void setActionBarDetail() {
		tvTitle.setText("我的评价");
	}

	public static void startActivity(Activity activity) {
		activity.startActivity(new Intent(activity, MyEvaluateActivity.class));
	}

	@Override
	protected void initViews() {
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void initData() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// Page 0 gets the argument 1 and page 1 gets 2; the list order fixes the page order.
		fragmentList.add(MyEvaluateItemFragment.getInstance(1));
		fragmentList.add(MyEvaluateItemFragment.getInstance(2));
		// The support fragment manager matches the support-library fragments the adapter holds.
		MFragmentPagerAdapter pagerAdapter = new MFragmentPagerAdapter(fragmentList, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// check() changes only the checked state and does not fire onClick, so no loop
				// back into setCurrentItem can start.
				radioGroup.check(radioBtns[position]);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Click listeners rather than a checked-change listener, so only user taps move the pager.
		findViewById(R.id.radioBtn0).setOnClickListener(this);
		findViewById(R.id.radioBtn1).setOnClickListener(this);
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
}
