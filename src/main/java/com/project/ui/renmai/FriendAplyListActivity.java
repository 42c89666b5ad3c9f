/*
 * Shows the signed-in account's friend requests in a pull-to-refresh list, twenty per page.
 * initData wires the adapter and pull listeners, shows cached rows, then asks the server.
 * Pull-down resets the shared `page` to 0 before reloading. The network callback advances `page`
 * only after a full page.
 */
package com.project.ui.renmai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.heiyue.base.IEventNoteListener;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.DimenUtils;
import com.project.adapter.FriendAplyAdapter;
import com.project.base.BaseRefreshListActivity;
import com.project.bean.FriendAply;

import java.util.List;

/**
 * 好友申请列表界面
 */
public class FriendAplyListActivity extends BaseRefreshListActivity {

	private FriendAplyAdapter adapter;
	
	public static void startActivity(Activity context){
		Intent intent=new Intent(context, FriendAplyListActivity.class);
		context.startActivity(intent);
	}
	
	public static void startActivity(Context context,boolean isNews){
		Intent intent=new Intent(context, FriendAplyListActivity.class);
		// NEW_TASK lets this start from a non-Activity context; CLEAR_TOP reuses an instance
		// already in the task by closing the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	@Override
	protected void getNetData() {
		// Loads the page held in `page`. The callback replaces the adapter data (page 0) or
		// appends to it, and decides whether pull-up paging stays enabled.
		dao.clientFriendCheck(dao.getAccountid(), page, new RequestCallBack<List<FriendAply>>() {
			
			@Override
			public void start() {
			}
			
			@Override
			public void finish(NetResponse<List<FriendAply>> result) {
				// The spinner ends before the success check, so a failed or null response still
				// releases the pull gesture.
				refreshListView.onRefreshComplete();
				if(result!=null && result.netMsg.success){
					List<FriendAply> content = result.content;
					if(page==0){
						adapter.setData(content);
					}else{
						adapter.addData(content);
					}
					// A full page of 20 means more may follow: 20 rows on page 0 enable pull-up
					// and make the next pull-up ask for page 1; 7 rows or a null list allow only
					// pull-down and leave `page` unchanged.
					if(result.content!=null && result.content.size()==20){
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						page++;
					}else{
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}
		});
	}
	
	@Override
	protected void getCacheData() {
		List<FriendAply> cacheFriendAplyList = dao.getCacheclientFriendCheck(dao.getAccountid());
		adapter.setData(cacheFriendAplyList);
	}
	
	@Override
	protected void initData() {
		adapter=new FriendAplyAdapter(context, new IEventNoteListener<FriendAply>() {
			
			@Override
			public void eventNote(FriendAply item, int position, int type) {
				// Only event type 1 from the adapter acts, opening the delete prompt with the
				// request's id; other types are ignored.
				if(type==1){
					showDeleteTip(item.id);
				}
				
			}
		});
		
		refreshListView.setAdapter(adapter);
		refreshListView.getRefreshableView().setDividerHeight(DimenUtils.dip2px(context, 8));
		
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page=0;
				getNetData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getNetData();
			}
		});
		
		 // Cached rows fill the screen while the request runs; the network result then replaces or
		 // extends them.
		 getCacheData();
		 getNetData();
		
	}

	private void showDeleteTip(String fid){
	}

	@Override
	protected void setActionBarDetail() {
	}

}
