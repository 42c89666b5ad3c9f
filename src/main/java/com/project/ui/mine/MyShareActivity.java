/*
 * Two-tab screen: a ViewPager holds MyShareItemFragment.getInstance(1) at position 0 and
 * getInstance(2) at position 1, and a two-button RadioGroup mirrors it. A swipe checks the button
 * at the same index in radioBtns, and clicking a button moves the pager to its page, so the two
 * views stay in step in both directions.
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
import com.project.fragment.MyShareItemFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MyShareActivity extends BaseActivity {

    private RadioGroup radioGroup;
    private ViewPager viewPager;
    /**
     * The index equals the pager position: 0 goes with radioBtn0 and 1 with radioBtn1.
     */
    private static final int[] radioBtns = new int[] {
        R.id.radioBtn0, R.id.radioBtn1
    };
    
    @Override
    protected View setContentLayoutView() {
        return LayoutInflater.from(context).inflate(R.layout.mine_activity_myshare, null);
    }
    
    @Override
    protected void setActionBarDetail() {
    }
    
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyShareActivity.class));
    }
    
    @Override
    protected void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }
    
    @Override
    protected void initData() {
        
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(MyShareItemFragment.getInstance(1));
        fragmentList.add(MyShareItemFragment.getInstance(2));
        MFragmentPagerAdapter pagerAdapter = new MFragmentPagerAdapter(fragmentList,getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and also for setCurrentItem from onClick, so the checked button
                // always follows the page shown.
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
