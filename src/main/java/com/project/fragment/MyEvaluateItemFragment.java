/*
 * Lists the current account's evaluations of one type, 1 for pending and 2 for done, taken from
 * the fragment arguments. Tapping a pending row opens the evaluation screen. initData builds the
 * adapter and pull listeners, shows cached rows, then loads page 0, and onResume reloads page 0
 * each time the fragment is added.
 */
package com.project.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.adapter.MyEvaluateListAdapter;
import com.project.base.BaseRefreshListFragment;
import com.project.bean.EvaluateBean;
import com.project.ui.PubEvaluateActivity;

import java.util.List;

/**
 * 描述：我的评价横向页面
 * 
 */
public class MyEvaluateItemFragment extends BaseRefreshListFragment {
	public static int RequestCode_Evaluate = 12;
	
	   public static MyEvaluateItemFragment getInstance(int type) {
			MyEvaluateItemFragment fragment = new MyEvaluateItemFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			fragment.setArguments(bundle);
			return fragment;
		}
	   private int mType = 1; //1:待评价的,2:已评价的
	   private MyEvaluateListAdapter adapter;
	   private int page = 0;
	   
	   @Override
	   protected void initData() {
			Bundle bundle = getArguments();
			if(bundle != null){
				mType = bundle.getInt("type");
			}
			
			adapter = new MyEvaluateListAdapter(getActivity(), mType, new MyEvaluateListAdapter.IListener() {
				
				@Override
				public void note(int position, EvaluateBean bean) {
					// Only type 1 rows react to taps; rows that are already evaluated open
					// nothing.
					if(mType == 1){
						PubEvaluateActivity.startActivity(MyEvaluateItemFragment.this, bean.id, RequestCode_Evaluate);
					}
				}
			});
	    	refreshListView.setAdapter(adapter);
	    	refreshListView.getRefreshableView().setDivider(getActivity().getResources().getDrawable(R.drawable.pub_line));
	    	refreshListView.getRefreshableView().setDividerHeight(1);
	    	refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					page = 0;
					getNetData();
				}
				
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					getNetData();
				}
	    	});
	    	
	    	getCacheData();
	    	getNetData();
		}
	   
	   @Override
		public void onResume() {
			super.onResume();
			if(isAdded()){
				page = 0;
				getNetData();
			}
		}
	   
	@Override
	public void getNetData() {
		// The page is captured when the request starts, so the reply chooses replace or append,
		// and the next page, from the page it asked for. For example, a full 20-row reply to
		// requested 2 sets page to 3, even if a pull-down has reset page in the meantime.
		final int requested = page;
		dao.myComment(dao.getAccountid(),mType + "", requested, new RequestCallBack<List<EvaluateBean>>() {
		
			@Override
			public void start() {
		}
		
		@Override
			public void finish(NetResponse<List<EvaluateBean>> result) {
				refreshListView.onRefreshComplete();
				if(result.netMsg.success && result != null){
					List<EvaluateBean> list = result.content;
					if(requested == 0){
						adapter.setData(list);
					}else{
						adapter.addData(list);
					}
					if(list != null && list.size() == 20){
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		                page = requested + 1;
					}else{
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}else if("81".equals(result.netMsg.error_code)){
					if(requested == 0){
	                	adapter.setData(null);
	                }else{
	                	adapter.addData(null);
	                }
				}
			}
		});
	}

	@Override
	protected void getCacheData() {
		// The cache lookup takes only the account id, not mType.
		List<EvaluateBean> list = dao.getCachemyComment(dao.getAccountid());
		if(list != null){
			adapter.setData(list);
		}
	}
	
}
