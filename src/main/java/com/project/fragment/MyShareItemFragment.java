/*
 * Lists product libraries that the current account joined (type 1) or launched (type 2), with
 * paging driven by pull gestures. initData builds the adapter and one shared callback, shows
 * cached rows, then fetches page 0. getNetData picks the endpoint by type and sends the current
 * page field.
 */
package com.project.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.adapter.PubProductAdapter;
import com.project.base.BaseRefreshListFragment;
import com.project.bean.ProductLib;

import java.util.List;

/**
 * 描述：我的共享横向页面
 * 
 */
public class MyShareItemFragment extends BaseRefreshListFragment {
	
	   public static MyShareItemFragment getInstance(int type) {
			MyShareItemFragment fragment = new MyShareItemFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			fragment.setArguments(bundle);
			return fragment;
		}
	   private PubProductAdapter adapter;
	   /**
	    * Reused by every request; it reads page when the reply arrives, so the choice between
	    * replace and append uses the page value at that moment.
	    */
	   private RequestCallBack<List<ProductLib>> callBack;//回调
	   
	   private int mType = 1; //1:我加入的,2:我发起的
	   private int page = 0;
	   
	   @Override
	   protected void initData() {
		   Bundle bundle = getArguments();
		   if(bundle != null){
			   mType = bundle.getInt("type");
		   }
		   
		   adapter = new PubProductAdapter(getActivity(),mType,false);
	       refreshListView.setAdapter(adapter);
	       
	       callBack = new RequestCallBack<List<ProductLib>>() {
				
				@Override
				public void start() {
					
				}
				
				@Override
				public void finish(NetResponse<List<ProductLib>> result) {
					refreshListView.onRefreshComplete();
					// A failed reply only stops the refresh spinner, and the loaded rows stay.
					if(result.netMsg.success && result != null){
						List<ProductLib> list = result.content;
						if(page == 0){
		                	adapter.setData(list);
		                }else{
		                	adapter.addData(list);
		                }
		                // A full page of 20 enables pull-up and advances page: 20 rows on page 0
		                // make the next pull-up ask for page 1. Fewer rows allow only pull-down.
		                if(list != null && list.size() == 20){
							refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			                page++;
						}else{
							refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}
				}
			};
	       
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
	protected void getNetData() {
		LogOut.d(TAG, " getNetData - type : " + mType);
		// Any type other than 2, including the default 1, uses the joined-share endpoint.
		if(mType == 2){
			dao.myLaunchShare(dao.getAccountid(), page, callBack);
		}else{
			dao.myJoinShare(dao.getAccountid(), page, callBack);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(!isAdded()){
			getNetData();
		}
		
	}

	@Override
	protected void getCacheData() {
		List<ProductLib> plib;
		if(mType == 2){
			plib = dao.getCacheMyLaunchShare(dao.getAccountid());
		}else{
			plib = dao.getCacheMyJoinShare(dao.getAccountid());
		}
		// Unlike the network path, this passes the cached list even when it is null.
		adapter.setData(plib);
	}
	
}
