/*
 * Shows the current account's cooperation records under a header total, labelled expense when
 * isJiafang is true and income otherwise. The flag picks both the network endpoint and the cache
 * read. One callback, shared by both endpoints, passes each successful reply to bindData. Each
 * fetch replaces the whole list; there is no paging, so pull-up does nothing.
 */
package com.project.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.DimenUtils;
import com.project.adapter.MyPatenerListAdapter;
import com.project.base.BaseRefreshListFragment;
import com.project.bean.PatenerBean;
import com.project.bean.PatenerDetail;

import java.math.BigDecimal;
import java.util.List;

/**
 * 描述：我的合作横向页面
 * 
 */
public class MyPatenerItemFragment extends BaseRefreshListFragment {
	   public static MyPatenerItemFragment getInstance(boolean isJiafang) {
			MyPatenerItemFragment fragment = new MyPatenerItemFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isJiafang", isJiafang);
			fragment.setArguments(bundle);
			return fragment;
		}
	   private boolean isJiafang;
	   private MyPatenerListAdapter adapter;
	   private TextView tvHeader;
	   private RequestCallBack<PatenerDetail> callBack;
	   @Override
	   protected void initData() {
		   Bundle bundle = getArguments();
		   if(bundle != null){
			   // Defaults to true when the key is absent; with no arguments at all the field stays
			   // false.
			   isJiafang = bundle.getBoolean("isJiafang", true);
		   }
		   
		   adapter = new MyPatenerListAdapter(getActivity(), isJiafang);
	       refreshListView.setAdapter(adapter);
	       // The header is a plain TextView added above the list, and it shows 0 until cache or
	       // network data arrive.
	       tvHeader = new TextView(getActivity());
	       tvHeader.setPadding(DimenUtils.dip2px(getActivity(), 10), DimenUtils.dip2px(getActivity(), 10), DimenUtils.dip2px(getActivity(), 10), DimenUtils.dip2px(getActivity(), 10));
	       tvHeader.setBackgroundColor(Color.WHITE);
	       refreshListView.getRefreshableView().addHeaderView(tvHeader);
	       refreshListView.getRefreshableView().setDividerHeight(DimenUtils.dip2px(getActivity(), 5));
	       if(isJiafang){
	    	   tvHeader.setText("支出  0");
	       }else{
	    	   tvHeader.setText("收入  0");
	       }
	       
	       // Built once and reused by every fetch; a failed or empty reply only stops the refresh
	       // and keeps the current header and rows.
	       callBack = new RequestCallBack<PatenerDetail>() {
				
				@Override
				public void start() {
					
				}
				
				@Override
				public void finish(NetResponse<PatenerDetail> result) {
					refreshListView.onRefreshComplete();
					if(result.netMsg.success && result != null && result.content != null){
						bindData(result.content);
					}
					
				}
			};
			
	       refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pull-down fetches everything again; pull-up has no next page to load.
					getNetData();
				}
				
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				}
	       });
	    	
	       
	       
	       getCacheData();
	       getNetData();
		}
	   
	@Override
	public void getNetData() {
		if(isJiafang){
			dao.myJointFirst(dao.getAccountid(), callBack);
		}else{
			dao.myJointSecond(dao.getAccountid(), callBack);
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
		PatenerDetail detail = new PatenerDetail();
		if(isJiafang){
			detail = dao.getCachemyJointFirst(dao.getAccountid());
		}else{
			detail = dao.getCachemyJointSecond(dao.getAccountid());
		}
		// bindData ignores a null detail, so an empty cache leaves the initial 0 header.
		bindData(detail);
	}
	
	private void bindData(PatenerDetail detail){
		if(detail != null){
			String tip = "0";
			// toPlainString writes the total without an exponent, so a sum of 1E+3 shows as 1000.
			try {
				// A null or unreadable sum shows as 0.
				tip = new BigDecimal(detail.sum).toPlainString();
			} catch (Exception e) {
				
			}
			if(isJiafang){
				tvHeader.setText("支出  " + tip);
			}else{
				tvHeader.setText("收入  " + tip);
			}
			List<PatenerBean> list = detail.list;
			// A null list keeps the rows already shown, while the header is still updated.
			if(list != null){
				adapter.setData(list);
			}
		}
	}
	
}
