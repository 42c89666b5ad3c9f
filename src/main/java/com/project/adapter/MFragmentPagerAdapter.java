/*
 * Feeds a ViewPager from a caller-supplied list of fragments. Page n is list element n, and the
 * page count is the list size, so the list's order and length define the pager.
 */
package com.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 每页一个 Fragment，页序即 list 的顺序
 */
public class MFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public MFragmentPagerAdapter(List<Fragment> list, FragmentManager fm) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
