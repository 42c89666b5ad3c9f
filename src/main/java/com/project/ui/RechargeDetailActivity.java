/*
 * Shows transaction records as two swipeable pages of RechargeDetailFragment, linked both ways to
 * a two-button RadioGroup. Swiping checks the matching radio button through radioBtns, and tapping
 * a button moves the pager to its page through onClick.
 */
package com.project.ui;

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
import com.project.fragment.RechargeDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName RechargeDetailActivity
 * ClassDescription 流水记录
 */
@SuppressLint("InflateParams")
public class RechargeDetailActivity extends BaseActivity {
	private ViewPager viewPager;
	/**
	 * Index i holds the radio button for page i. Its length must match the number of fragments
	 * added in initData, or onPageSelected would index past its end.
	 */
	private static final int[] radioBtns = new int[] { R.id.radioBtn0,
		R.id.radioBtn1 };
	private RadioGroup radioGroup;
	
	
	@Override
    protected View setContentLayoutView() {
		return LayoutInflater.from(context).inflate(R.layout.pub_activity_recharge_detail, null);
    }
	
	public static void startActivity(Activity context) {
		Intent intent = new Intent(context, RechargeDetailActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void initViews() {
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void initData() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// Page 0 holds getInstance(2) and page 1 holds getInstance(1), so radioBtn0 shows the list
		// built with 2.
		fragmentList.add(RechargeDetailFragment.getInstance(2));
		fragmentList.add(RechargeDetailFragment.getInstance(1));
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
		// Both clicks go to this activity's onClick, which maps each button id to its page index.
		findViewById(R.id.radioBtn0).setOnClickListener(this);
		findViewById(R.id.radioBtn1).setOnClickListener(this);
	}
	
	@Override
	protected void setActionBarDetail() {
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.radioBtn0:
			// When the page actually changes, onPageSelected runs and checks the same button
			// again.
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
