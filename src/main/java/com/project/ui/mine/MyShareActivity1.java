/*
 * Lists the shares the account has joined in the base class's pull-to-refresh list, using
 * myJoinShare in pages of 20 with cached rows shown first. page is the next page to request.
 * Pull-down and every resume reset it to 0, pull-up requests it, and only a full reply of 20 rows
 * moves it on.
 */
package com.project.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.adapter.PubProductAdapter;
import com.project.base.BaseRefreshListActivity;
import com.project.bean.ProductLib;

import java.util.List;

/**
 * 我加入的分享
 * 
 */
@SuppressLint("InflateParams")
public class MyShareActivity1 extends BaseRefreshListActivity {

    private PubProductAdapter adapter;
    private int page = 0;
    
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MyShareActivity1.class);
        // Started for a result with request code 0.
        activity.startActivityForResult(intent, 0);
    }
        
   
    @Override
    protected void getNetData() {

        // The requested page is kept so the reply replaces or appends based on the page it asked
        // for, not on a later value of the field.
        final int requested = page;
        dao.myJoinShare(dao.getAccountid(), requested, new RequestCallBack<List<ProductLib>>() {
            
            @Override
            public void finish(NetResponse<List<ProductLib>> result) {
                refreshListView.onRefreshComplete();
                if (result.netMsg.success && result != null) {
                    List<ProductLib> list = result.content;
                    if(requested == 0){
                        adapter.setData(list);
                    }else{
                        adapter.addData(list);
                    }
                    // Example: 20 rows for page 0 allow pull-up and set page to 1; 12 rows or null
                    // keep page and allow only pull-down.
                    if(list != null && list.size() == 20){
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        page = requested + 1;
                    }else{
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    
                }
            }
            
            @Override
            public void start() {
            }
        });
    }
    
    @Override
    protected void getCacheData() {
        
    	// Shows rows from getCacheMyJoinShare before the network reply arrives.
    	List<ProductLib> list = dao.getCacheMyJoinShare(dao.getAccountid());
        adapter.setData(list);
    }
    
    @Override
    protected void initData() {
        adapter = new PubProductAdapter(context, 1,true);
        refreshListView.setAdapter(adapter);
        getCacheData();//获取缓存数据
        // Together with onResume, which also resets page to 0, this sends two first-page requests
        // when the screen opens.
        getNetData();//获取网络数据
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
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page every time the screen resumes.
        page = 0;
        getNetData();
    }
    
    @Override
    protected void setActionBarDetail() {
    }
}
