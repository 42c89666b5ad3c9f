/*
 * Shows the account's unpaid orders in a pull-to-refresh list and lets the user tick single rows
 * or all rows. Pages come from myNPayment and go through bindData, which ticks any row whose id
 * equals the "aid" extra. After each change, updataList or the row listener collects the ticked
 * ids and getTotalPriceByNet asks the server for their total, which is shown in tvTotal and kept
 * in price. commic then passes price and the ids to PayCenterActivity, but does nothing while
 * price is null, which is while a total is being requested.
 */
package com.project.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.adapter.ObligationListAdapter;
import com.project.base.BaseActivity;
import com.project.bean.ObligationBean;
import com.project.bean.OrderTotal;
import com.project.ui.PayCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的待付款
 */
@SuppressLint("InflateParams")
public class MyObligationActivity extends BaseActivity {
    private TextView tvTotal;
    private CheckBox cbSelectAll;
    private PullToRefreshListView refreshListView;
    private ObligationListAdapter adapter;
    /**
     * Index of the next page to request. It is reset to 0 on pull-down and for request code 12,
     * and it only moves on after a page of exactly 20 rows.
     */
    private int page = 0;
    private String aid;
    /**
     * Last total shown, null while the total of a selection is being requested. commic passes
     * this string to PayCenterActivity as it stands.
     */
    private String price;//全局选中的合计值
    /**
     * Number of the latest total request. A reply to an earlier one is dropped.
     */
    private int totalRequest = 0;
    
    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.mine_activity_obligation, null);
    }
    
    @Override
    protected void setActionBarDetail() {
    }
    
    /**
     * The aid extra ticks the matching row once it is loaded.
     */
    public static void startActivity(Activity context, String aid) {
    	LogOut.d("我的待付款页面跳转 :", aid);
        Intent intent = new Intent(context, MyObligationActivity.class);
        intent.putExtra("aid", aid);
        context.startActivity(intent);
    }
    
    @Override
    protected void initViews() {
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        cbSelectAll = (CheckBox) findViewById(R.id.cbSelectAll);
        refreshListView = (PullToRefreshListView) findViewById(R.id.listview_refresh);
    }
    
    // 获取选择的协议id，然后“合计”结算
	private void getTotalPriceByNet(String aids) {
    	
		// Reset first, so an empty selection or a failed request shows 0 instead of the previous
		// total. Until the reply comes, price is null.
		price = "0";
		// Example: if ticks change twice quickly, calls 1 and 2 are both in flight; reply 1 then
		// sees request 1 against totalRequest 2 and returns.
		final int request = ++totalRequest;
		if(TextUtils.isEmpty(aids)){
			tvTotal.setText("合计 " + price);
		}else{
			price = null;
			// Callers build one "id," per ticked row, so "5,9," is sent as "5,9".
			if (!TextUtils.isEmpty(aids) && aids.endsWith(",")) {
				aids = aids.substring(0, aids.length() - 1);
			}
			dao.calculationSum(dao.getAccountid(), aids, new RequestCallBack<OrderTotal>() {
				
				@Override
				public void start() {
					
				}
				
				@Override
				public void finish(NetResponse<OrderTotal> result) {
					if (request != totalRequest) {
						return;
					}
					if(result.netMsg.success && result != null){
						price = result.content.all;
						LogOut.d(TAG, " result: " + result.content.all);
						LogOut.d(TAG, " price: " + price);
					}
					// Covers a failed reply, where price is still null, and a successful one whose
					// all field is empty; both show "合计 0".
					if(TextUtils.isEmpty(price)){
						price = "0";
					}
					tvTotal.setText("合计 " + price);
				}
			});
		}
	}
    
    @Override
    protected void initData() {
        
    	aid = getIntent().getStringExtra("aid");
        adapter = new ObligationListAdapter(context, new ObligationListAdapter.OnItemSelected() {
            
            @Override
            public void itemSelected(int position, ObligationBean item, boolean isSelected) {
                
                // The select-all box is checked only when the ticked count equals the row count,
                // e.g. 3 of 3 rows.
                List<ObligationBean> list = adapter.getList();
                List<ObligationBean> selectedData = adapter.getSelectedData();
                // 是否全选
                if (list.size() == selectedData.size()) {
                    cbSelectAll.setChecked(true);
                } else {
                    cbSelectAll.setChecked(false);
                }
                // Built from every row's isSelected flag, not only from the row just clicked.
                String aids = "";
                for (ObligationBean obligation : list) {
                	if(obligation.isSelected){
                		aids += obligation.id + ",";
                	}
                }
                getTotalPriceByNet(aids);
            }
        });
        
        refreshListView.setAdapter(adapter);
        refreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.pub_line));
        refreshListView.getRefreshableView().setDividerHeight(1);
        
        // getCacheData has no body, so the first rows come from getNetData.
        getCacheData();// 获取缓存数据
        getNetData();// 获取网络数据
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 0 makes bindData replace the rows instead of appending.
                page = 0;
                getNetData();
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the page value that the last full page advanced to.
                getNetData();
            }
        });
        
        findViewById(R.id.btnCommic).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                commic();
            }
        });
        // With an empty list the box is forced back to unchecked. Otherwise the list is reset so
        // that all rows are ticked, or all are cleared if every row was already ticked.
        cbSelectAll.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	List<ObligationBean> selectedData = adapter.getSelectedData();
            	List<ObligationBean> list = adapter.getList();
            	if(list == null || list.size() == 0){
            		cbSelectAll.setChecked(false);
            		return;
            	}
            	if(selectedData.size() == list.size()){
            		updataList(false, true, list);
            	}else{
            		updataList(true, true, list);
            	}
            }
        });
    }
    
    /**
     * 请求网络数据
     */
    private void getNetData() {
    	
    	// Requests the current page of unpaid orders for the account. The reply decides whether
    	// more pages can be pulled.
    	dao.myNPayment(dao.getAccountid(), page, new RequestCallBack<List<ObligationBean>>() {
            
            @Override
            public void start() {
                
            }
            
            @Override
            public void finish(NetResponse<List<ObligationBean>> result) {
                refreshListView.onRefreshComplete();
                if (result.netMsg.success && result != null) {
                    // bindData runs before page moves on, because it reads page to choose between
                    // replacing and appending.
                    bindData(result.content);
                    // Example: 20 rows on page 0 allow pull-up and set page to 1; 7 rows or null
                    // leave page as it was and allow only pull-down.
                    if(result.content == null || result.content.size() != 20){
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else{
                    	refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        page = page + 1;
                    }
                }else {
                	// For error code "82" the rows are cleared (page 0) or nothing is appended,
                	// and the total shows 0. Any other error leaves the list and the total
                	// unchanged.
                	if("82".equals(result.netMsg.error_code)){
                		if (page == 0) {
                			adapter.setData(null);
                		} else {
                			adapter.addData(null);
                		}
                		updataList(true, false, null);
                	}
				}
            }
        });
    }
    
    /**
     * 获取缓存数据
     */
    private void getCacheData() {
    	
    	
    }
    
    /**
     * 设置数据
     */
    private void bindData(List<ObligationBean> list) {
    	// This runs on every page that is bound, so the row matching aid is ticked on whichever
    	// page it arrives.
    	if(list != null && !TextUtils.isEmpty(aid)){
			for (ObligationBean obligationBean : list) {
				if(aid.equals(obligationBean.id)){
					obligationBean.isSelected = true;
				}
			}
		}
		LogOut.d(TAG,"	// 如果有默认选择协议，则更新 list:" + list);
        if (page == 0) {
            adapter.setData(list);
        } else {
            adapter.addData(list);
        }
        // The selection flags set above are kept. Only the total is recalculated, from all the
        // rows shown.
        updataList(true, false, adapter.getList());
    }
    
    /**
     * 更新列表内容的选中状态
     * @param isUpdataList 是否更新列表内容
     * @param isSelect 是否选中
     */
	private void updataList(boolean isSelect, boolean isUpdataList, List<ObligationBean> listAdapter) {
		// A null list shows a total of 0 with no request. With isUpdataList, every row's flag is
		// set to isSelect, the select-all box follows, and the adapter gets a new list of the same
		// rows. Without it, only the existing flags are read. In both cases the ticked ids go to
		// getTotalPriceByNet.
		if(listAdapter == null){
			tvTotal.setText("合计  0");
		}else{
			List<ObligationBean> list = new ArrayList<ObligationBean>();
			String aids = "";
			if(isUpdataList){
				cbSelectAll.setChecked(isSelect);
				for (ObligationBean obligation : listAdapter) {
					obligation.isSelected = isSelect;
					if(isSelect)
						aids += obligation.id + ",";
					list.add(obligation);
				}
				adapter.setData(list);
			}else{
				for (ObligationBean obligation : listAdapter) {
					if(obligation.isSelected){
						aids += obligation.id + ",";
					}
				}
			}
			getTotalPriceByNet(aids);
		}
	}
    
    /**
     * 提交订单
     */
    private void commic() {
        // list 获取id
        List<ObligationBean> selectedData = adapter.getSelectedData();
        // With nothing selected, or while its total is requested, no pay screen is opened.
        if (selectedData == null || selectedData.size() == 0 || price == null) {
            return;
        }
        // Joins the ids of the ticked rows. For example, rows 3 and 8 give "3,8," and then, after
        // the trim, "3,8".
        String aids = "";
        for (ObligationBean obligation : selectedData) {
            aids += obligation.id + ",";
        }
        
        if (!TextUtils.isEmpty(aids) && aids.endsWith(",")) {
            aids = aids.substring(0, aids.length() - 1);
        }
        
        // The price sent is the total of the selection and is not recalculated here.
        PayCenterActivity.startActivity(context, 2, "订单支付", price, aids);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 12 reloads the list from the first page.
            case 12:
                page = 0;
                getNetData();
                break;
            
            default:
                break;
        }
    }
}
