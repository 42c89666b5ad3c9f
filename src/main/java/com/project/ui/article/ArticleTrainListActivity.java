/*
 * Shows training categories as swipeable tabs, with one TrainItemFragment page per category id.
 * initData binds the locally cached category list first, then asks the network for the list and
 * binds that result when the request succeeds. Each successful bind builds a new pager adapter and
 * reattaches the tab strip, so the network result replaces the cached pages.
 */
package com.project.ui.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.base.BaseActivity;
import com.project.bean.Category;
import com.project.fragment.TrainItemFragment;
import com.viewpagerindicator.PagerSlidingTabStrip;

import java.util.List;

/**
 * 培训中心列表
 */
@SuppressLint("InflateParams")
public class ArticleTrainListActivity extends BaseActivity {
	
	private PagerSlidingTabStrip tabs; 
	private ViewPager viewPager;
	/**
	 * Rebuilt by bindCategorys for every non-empty list, so it can be set twice: once from cache
	 * and once from the network.
	 */
	private MyPageAdapter pagerAdapter;
	
	@Override
	protected View setContentLayoutView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		return inflater.inflate(R.layout.know_activity_peixun_list, null);
	}
	
	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, ArticleTrainListActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	protected void initViews() {
		tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}
	
	@Override
	protected void initData() {
		// The cache goes first so tabs can appear before the request returns; the network list
		// then replaces them.
		getCacheCategorys();
		getNetDataCategory();
	}

	private void getNetDataCategory() {
		dao.getCArticleCategory(dao.getAccountid(), new RequestCallBack<List<Category>>() {

			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<List<Category>> result) {
				// On failure nothing is rebound, so any tabs already built from the cache stay.
				if (result.netMsg.success) {
					bindCategorys(result.content);
				}
			}
		});
	}

	private void getCacheCategorys() {
		List<Category> cacheCArticleCategoryList = dao.getCacheCArticleCategoryList();
		bindCategorys(cacheCArticleCategoryList);
	}
	
	private void bindCategorys(List<Category> list) {
		// A null or empty list returns early and leaves the current pages in place, so an empty
		// network result cannot clear cached tabs.
		if (list != null && list.size() != 0) {
			pagerAdapter = new MyPageAdapter(list, getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			// The tab strip reads titles from the adapter's getPageTitle, so it must be reattached
			// after each new adapter.
			tabs.setViewPager(viewPager);
		}
	}
	
	@Override
	protected void setActionBarDetail() {
	}
	
	public class MyPageAdapter extends FragmentPagerAdapter {

		private List<Category> list;

		public MyPageAdapter(List<Category> list, FragmentManager fm) {
			super(fm);
			this.list = list;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return list.get(position).getName();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page fragment gets only the category id it should load.
			return TrainItemFragment.getInstance(list.get(position).getId());
		}

		// The fragment manager keeps each page's fragment under this id, so a page is reused only
		// for the same category.
		@Override
		public long getItemId(int position) {
			return list.get(position).getId().hashCode();
		}

		@Override
		public int getCount() {
			// The other adapter methods index the list by position; the count is zero when the
			// list is null.
			return list != null ? list.size() : 0 ;
		}
	}
}
