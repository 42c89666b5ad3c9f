/*
 * Shows the shared product-library list for the share tab, filtered by the device location plus
 * either an industry category or a search word. bindViews wires the views, shows rows cached in
 * the local database, then fetches page 0. Pull-down resets page to 0 and pull-up fetches the next
 * page. The filter fields strIId and strSearch and the page counter are set by results from the
 * category and search screens, and each change reloads from page 0. The add button goes through a
 * phone check, then a team-leader lookup, before the product-library add screen opens.
 */
package com.project.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.adapter.PubProductAdapter;
import com.project.base.BaseFragment;
import com.project.bean.Category;
import com.project.bean.ProductLib;
import com.project.bean.UserTeamState;
import com.project.ui.BindPhoneActivity;
import com.project.ui.IndexActivity;
import com.project.ui.SearchActivity;
import com.project.ui.mine.UserCenterActivity;
import com.project.ui.product.CategorySelectActivity;
import com.project.ui.product.ProductLibAddActivity;
import com.project.util.PubTipDialog;

import java.util.List;

/**
 * 描述：共享 tab
 * 
 */
public class HomeShareFragment extends BaseFragment implements View.OnClickListener{

    private Button btnSelect; // 分类选择
    private ImageView imgSearch, btnAdd; // 搜索、添加

    private PullToRefreshListView listViewShare;

    private PubProductAdapter adapter;
    
    private String strIId = "";// 行业分类 id，为空时请求传 "0"
	private String strSearch = "";
    /**
     * Holds the next page to request; it is only advanced after a full page arrives.
     */
    private int page = 0; // 数据加载当前页数
    private String lat;
    private String lon;
    /**
     * Static, so every instance shares the listener set by the most recent getInstance call;
     * getNetData calls its note() when location is unavailable.
     */
    private static IndexActivity.IUpdataUserLocation listener;
    
    /**
     * Bound to the looper of the thread that constructs the fragment; getNetData posts its work
     * through it.
     */
    private Handler handler = new Handler();
    
    public static HomeShareFragment getInstance(IndexActivity.IUpdataUserLocation locationListener) {
		HomeShareFragment fragment = new HomeShareFragment();
		listener = locationListener;
		return fragment;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_fragment_share, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 初始化界面
     * @param v
     */
    private void bindViews(View v) {
        btnSelect = (Button) v.findViewById(R.id.btnSelect);
        imgSearch = (ImageView) v.findViewById(R.id.btnSearch);
        btnAdd = (ImageView) v.findViewById(R.id.btnAdd);
        listViewShare = (PullToRefreshListView) v.findViewById(R.id.listview_refresh);
        adapter = new PubProductAdapter(this.getActivity(), 3, true, false, false,this);
		listViewShare.setAdapter(adapter);
		
    	// Pull-down restarts at page 0 so the reply replaces the list; pull-up keeps page as
    	// advanced by the previous full reply, so the reply is appended.
    	listViewShare.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				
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

        
        btnSelect.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        // The cache is shown first so the list has rows while the request is in flight; lat and
        // lon are still null here because only getNetData assigns them.
        getCacheData();
        getNetData();
    }
    

    
    private void checkLeader() {
		dao.getLeaderState(dao.getAccountid(), new RequestCallBack<UserTeamState>() {

			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<UserTeamState> result) {
				if(result.netMsg.success && result != null && result.content != null){
					// A state of "1" marks a team leader, and the team id is saved before the add
					// screen opens; any failure still opens the screen, as a non-leader.
					dao.saveTeamId(result.content.tid);
					boolean isLeader = "1".equals(result.content.state);
					// Request code 3 brings the result back to onActivityResult, which then opens
					// the user centre.
					ProductLibAddActivity.startActivity(HomeShareFragment.this, isLeader, 3);
				}else{
					ProductLibAddActivity.startActivity(HomeShareFragment.this, false, 3);
				}
			}
		});
	}

    // 从数据库中读取缓存数据
    private void getCacheData() {
    	// Replaces any selected category with the cached user's industry, so the cache lookup and
    	// the next network request filter by that industry.
    	strIId = dao.getCacheUser().industry;
        List<ProductLib> shareList = dao.getCacheProductLibShareList(lon,lat,strIId,strSearch);
        if (shareList != null) adapter.setData(shareList);
    }

    // 获取首页网络数据
    private void getNetData() {
    	// The work is posted to the handler instead of run inline, and lat and lon are read from
    	// the dao when it runs, not when it is posted.
    	handler.post(new Runnable() {
			@Override
			public void run() {
				lat = dao.getLat();
				lon = dao.getLon();
				// Without both coordinates no request is sent: the refresh spinner is stopped and
				// the shared listener's note() is called.
				if(TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)){
					Toast.makeText(getActivity(), "定位失败，请检查是否开启定位", Toast.LENGTH_SHORT).show();
					listViewShare.onRefreshComplete();
					listener.note();
					return;
				}
		        // An empty category is sent as "0"; strSearch can be null after a search result
		        // without the extra, and it is then sent as "".
		        dao.getProductLibShareList(lon,lat,TextUtils.isEmpty(strIId) ? "0" : strIId,TextUtils.isEmpty(strSearch) ? "" : strSearch,
		        		page, new RequestCallBack<List<ProductLib>>() {

		            @Override
		            public void start() {

		            }

		            @Override
		            public void finish(NetResponse<List<ProductLib>> result) {
		                listViewShare.onRefreshComplete();
		                // error_code "53" gets the same toast and listener call as missing
		                // coordinates, and the list handling below still runs.
		                if("53".equals(result.netMsg.error_code)){
		          		  listener.note();
		          		  Toast.makeText(getActivity(), "定位失败，请检查是否开启定位", Toast.LENGTH_SHORT).show();
		          	  }
		                // A failed first page clears the list so old rows don't stay under a new
		                // filter; a failed later page keeps the rows already loaded.
		                if (!result.netMsg.success && page == 0) {
		                	adapter.setData(null);
		                }
		                if (result.netMsg.success) {
		                    List<ProductLib> list = result.content;
		                    if (page == 0) {
		                    	adapter.setData(list);
		                    } else {
		                    	adapter.addData(list);
		                    }
		                    // A full page of 20 means more may exist, so both pull directions are
		                    // enabled and page moves on: 20 rows on page 0 set page to 1. A
		                    // shorter page, such as 7 rows, allows only pull-down and leaves page
		                    // unchanged.
		                    if (list != null && list.size() == 20) {
		                    	listViewShare.setMode(PullToRefreshBase.Mode.BOTH);
		                        page++;
		                    } else {
		                    	listViewShare.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		                    }
		                }
		            }
		        });
			}
    	});
    }
    
    private void showBindPhoneTip() {
    	new PubTipDialog(getActivity(), new PubTipDialog.InsideLisenter() {
			@Override
			public void note(boolean isOk) {
				if(isOk){
					// Request code 4 returns to onActivityResult, where an OK result runs
					// checkLeader.
					BindPhoneActivity.startActivity(HomeShareFragment.this, false, 4);
				}
			}
		}).showdialog("提示", "未绑定手机号", "绑定手机号才能添加产品库", "先等等","去绑定");
	}

 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSelect:
			CategorySelectActivity.startActivity(this, 2, 1);
			break;
		case R.id.btnSearch:
			SearchActivity.startActivity(this, 2);
			break;
		case R.id.btnAdd:
			// Adding needs a bound phone on the cached user; without one the tip dialog is shown
			// instead of the leader check.
			String phone = dao.getCacheUser().phone;
			if(TextUtils.isEmpty(phone)){
				showBindPhoneTip();
			}else{
				checkLeader();
			}
			break;
		}
	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so cancelling any child screen leaves the filters and the
        // list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1://选择分类后返回
                	// Category and search filters are exclusive: both are cleared, then the
                	// category id is set. If the extra is missing or is not a Category, the
                	// exception is swallowed and strIId stays empty, so the request sends "0".
                	strIId = "";
                	strSearch = "";
                	try {
						Category category = (Category) data.getSerializableExtra("data");
						LogOut.d(TAG, "  category:" + category);
						strIId = category.getId();
					} catch (Exception e) {
						
					}
                    page = 0;
					getNetData();
                    break;
                case 2://选择搜索后返回
                	strIId = "";
                	strSearch = "";
                	strSearch = data.getStringExtra("search");
                    page = 0;
					getNetData();
					break;
                case 3://添加产品库后返回
                	// After a product library is added, the user centre for the current account
                	// opens; this list is not reloaded.
                	UserCenterActivity.startActivity(getActivity(), dao.getAccountid());
                	break;
                case 4:
                	if(resultCode == Activity.RESULT_OK){
                		checkLeader();
                	}
                	break;
                case 8://产品库详情页面返回
                	LogOut.d(TAG, "\t\t// 产品库详情页面返回");
                	page = 0;
                	getNetData();
                	break;
            }
        }
    }

}
