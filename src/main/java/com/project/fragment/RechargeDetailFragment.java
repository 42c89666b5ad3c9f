/*
 * Shows the current account's coin records of the given type. initData only sets up the adapter;
 * loading starts in onResume, which calls getNetData on every resume. getNetData shows the cached
 * list before it sends the request.
 */
package com.project.fragment;

import android.os.Bundle;

import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.adapter.RechargeListAdapter;
import com.project.base.BaseRefreshListFragment;
import com.project.bean.RechargeDetail;

import java.util.List;

/**
 * 描述：充值记录
 * 
 */
public class RechargeDetailFragment extends BaseRefreshListFragment {
	   public static RechargeDetailFragment getInstance(int type) {
			RechargeDetailFragment fragment = new RechargeDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			fragment.setArguments(bundle);
			return fragment;
		}
	   private RechargeListAdapter adapter;
	   private int type;
	   @Override
	   protected void initData() {
		   Bundle bundle = getArguments();
		   if(bundle != null){
			   type = bundle.getInt("type");
		   }
		   adapter = new RechargeListAdapter(getActivity(), type);
	       refreshListView.setAdapter(adapter);
		}
	   
	@Override
	protected void getNetData() {
		// Cached rows appear first so the list has content while the request runs, and a
		// successful reply then replaces them.
		getCacheData();
		// type is sent as a string, so 1 becomes "1"; the same string keys the cache read.
		dao.getCoinInfo(dao.getAccountid(), type + "", new RequestCallBack<List<RechargeDetail>>() {
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void finish(NetResponse<List<RechargeDetail>> result) {
				refreshListView.onRefreshComplete();
				// The reply is bound only on success, and bindData skips null content, so the
				// cached rows stay in place.
				if(result.netMsg.success){
					bindData(result.content);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getNetData();
	}

	@Override
	protected void getCacheData() {
		List<RechargeDetail> list = dao.getCachegetCoinInfo(dao.getAccountid(), type + "");
		bindData(list);
	}
	
	private void bindData(List<RechargeDetail> list){
		if(list != null){
			adapter.setData(list);
		}
	}
}
