/*
 * Lets the user pick one friend from an alphabetically sorted list, then shares, invites to the
 * team, recommends, or opens the friend's user center, depending on the `type` extra. Cached and
 * server data both pass through initListView, which adds pinyin spellings, sorts, and keeps the
 * result in `allContent`. The side bar jumps to a letter section. For type 3 only, a search header
 * filters `allContent` by phone number or spelling. Share and recommend close with RESULT_OK on
 * success, while invite sets RESULT_OK and stays open.
 */
package com.project.ui.renmai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.adapter.PYListAdapter;
import com.project.base.BaseActivity;
import com.project.bean.FriendBean;
import com.project.bean.PinyinComparator;
import com.project.ui.mine.UserCenterActivity;
import com.project.util.PinYinUtil;
import com.project.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 好友列表选择界面
 */
@SuppressLint({ "InflateParams", "DefaultLocale" })
public class FriendListActivity extends BaseActivity {
	
	private PullToRefreshListView refreshListView;
	private PYListAdapter adapter;
	
	// Taken from the launching intent and sent with the recommend and share requests; team invites
	// do not use it.
	private String did;
    
    private int type;//0：分享 1：邀请加入团队 2：推荐 3：跳转到好友个人中心
	
    private SideBar sideBar;
    private TextView dialogSideBar;
    
    private View headerView;

	@Override
	protected View setContentLayoutView() {
		return LayoutInflater.from(context).inflate(R.layout.include_user_contacts, null);
	}


    /**
     * @param type  0：分享 1：邀请加入团队 2：推荐 3：跳转到好友个人中心
     */
	public static void startActivty(Activity context,String did,int type,int requestCode){
     	Intent intent=new Intent(context, FriendListActivity.class);
		intent.putExtra("did", did);
		intent.putExtra("type", type);
		context.startActivityForResult(intent, requestCode);
    }

	@Override
	protected void initViews() {
		 // Inflated for every type so the search field lookup in initData always finds its view,
		 // though it is only shown for type 3.
		 headerView=LayoutInflater.from(context).inflate(R.layout.header_contacts, null);
		 
		 sideBar=(SideBar) findViewById(R.id.sidebar);
         dialogSideBar=(TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogSideBar);
        
		refreshListView=(PullToRefreshListView) findViewById(R.id.listview_refresh);
	}

	// Unfiltered sorted list, kept so clearing the search box can restore it; the filter never
	// overwrites it.
	private List<FriendBean> allContent=new ArrayList<FriendBean>();
	// A null list is ignored, so an empty cache leaves the current rows. The list is sorted in
	// place, so the caller's list object becomes `allContent`.
	private void initListView(List<FriendBean> list){
		if(list!=null){
			//拼音排序
			for(FriendBean f:list){
				f.Bean_prefix=PinYinUtil.CN2Spell(f.name);
				f.Pys=PinYinUtil.CN2FirstSpell(f.name).toUpperCase();
			}
			Collections.sort(list, new PinyinComparator());
			allContent=list;
			adapter.setData(list);
		}
	}
	
	private void getCacheData() {
		initListView(dao.getCacheFriendList(dao.getAccountid()));
	}

	private void getNetData() {
		dao.getFriendList(dao.getAccountid(),new RequestCallBack<List<FriendBean>>() {

			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<List<FriendBean>> result) {
				refreshListView.onRefreshComplete();
				if (result != null && result.netMsg.success) {
					initListView(result.content);
				}
			}
		});
	}
	
	@Override
	protected void initData() {
		did=getIntent().getStringExtra("did");
		type=getIntent().getIntExtra("type", 0);
		if(type==3){//只有这时候才显示搜索
			// The header is added before setAdapter, because older ListView versions reject
			// headers added after an adapter is set.
			refreshListView.getRefreshableView().addHeaderView(headerView);
		}
		
		adapter=new PYListAdapter(context, 0, new PYListAdapter.InsideEventLisenter() {
			
			@Override
			public void eventNottify(boolean isDeleteFriend, FriendBean bean) {
				// One guard covers all four actions, so a friend without an id never reaches a
				// request or the user center.
				if(TextUtils.isEmpty(bean.fid)){
					showToast("好友数据获取失败");
					return;
				}
				
				// Any type outside 0 to 3 makes a tap do nothing.
				if(type==0){
					shareProductLib(bean.fid);
				}else if(type==1){
					invateTeamUser(bean.fid);
				}else if(type==2){
					recommenFriend(bean.fid);
				}else if(type==3){
					//跳转到好友个人中心
					UserCenterActivity.startActivity(context, bean.fid);
				}
			}
		});
		
		refreshListView.setAdapter(adapter);
		
		getCacheData();
		getNetData();
		
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				 
				// -1 means no friend sorts under that letter, so the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					refreshListView.getRefreshableView().setSelection(position);
				}
			}
		});
		
		final EditText etSearch=( EditText) headerView.findViewById(R.id.etSearch);
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				 if(TextUtils.isEmpty(s.toString())){
					 adapter.setData(allContent);
				 }else{
					// The query is turned into the same full spelling used for Bean_prefix and
					// matched as a substring. For example, typing "zh" keeps a friend whose
					// spelling contains "zh" or whose phone number contains "zh". Entries with no
					// name are always dropped.
					String keyLetter=PinYinUtil.CN2Spell(s.toString());
					if(allContent!=null ){
						List<FriendBean> temp=new ArrayList<FriendBean>();
						for(FriendBean bean:allContent){
							if(null!=bean && null!=bean.getBeanName() && (bean.getPhoneNum().contains(keyLetter) || bean.getBean_prefix().contains(keyLetter))){
								temp.add(bean);
							}
						}
						// Only the adapter gets the filtered list, so `allContent` stays whole for
						// the next keystroke.
						adapter.setData(temp);
					}
				 }
			}
		});
		
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The friend list has no paging: pull-down reloads the whole list and pull-up does
				// nothing.
				getNetData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}
		 
	private void recommenFriend(String fid) {
		 dao.recommenFriend(dao.getAccountid(), fid, did, new RequestCallBack<String>() {
			
			@Override
			public void start() {}
			
			@Override
			public void finish(NetResponse<String> result) {
				// Sets `RESULT_OK` and closes once the request succeeds; a refusal stays here,
				// its message shown.
				if (result.netMsg.success) {
					setResult(RESULT_OK);
					context.finish();
				}
			}
		});
	}

	private void shareProductLib(String fid) {
		 dao.shareProductLib(dao.getAccountid(), fid, "0", did, new RequestCallBack<String>() {
			
			@Override
			public void start() {}
			
			@Override
			public void finish(NetResponse<String> result) {
				if (result.netMsg.success) {
					setResult(RESULT_OK);
					context.finish();
				}
			}
		});
	}

	private void invateTeamUser(String fid) {
		dao.invateOther(dao.getAccountid(), dao.getTeamId(), fid, "0", new RequestCallBack<String>() {
			
			@Override
			public void start() {}
			
			@Override
			public void finish(NetResponse<String> result) {
				// The screen stays open after a successful invite so more friends can be invited;
				// the caller sees RESULT_OK once the user leaves.
				if (result.netMsg.success) {
					setResult(RESULT_OK);
				}
			}
		});
	}

	@Override
	protected void setActionBarDetail() {}

}
