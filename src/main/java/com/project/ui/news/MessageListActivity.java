/*
 * Shows a paged, pull-to-refresh list of messages of one type, chosen by the "type" extra.
 * initData reads the type, builds the adapter, shows cached messages and then requests page 0.
 * Pulling down resets the inherited page counter to 0, and pulling up fetches the current value of
 * page. The counter only advances after a full page of 20, so pull-up stays enabled only while
 * more messages may exist. A confirmed delete, or a "xieyi_news" broadcast, reloads the list from
 * page 0.
 */
package com.project.ui.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.adapter.MessageListAdapter;
import com.project.base.BaseRefreshListActivity;
import com.project.bean.NewsBean;
import com.project.util.PubTipDialog;

import java.util.List;

/**
 * 消息中心
 */
public class MessageListActivity extends BaseRefreshListActivity {

	/**
	 * The result comes back to the fragment under requestCode, and type selects both the message
	 * category and the title.
	 */
	public static void startActivity(Fragment fragment, int type,int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), MessageListActivity.class);
		intent.putExtra("type", type);
		fragment.startActivityForResult(intent,requestCode);
	}

	private MessageListAdapter adapter;
	private int type;

	@Override
	protected void getNetData() {
		// On page 0 the adapter's data is replaced, and later pages are appended. Example: the
		// first reply has 20 items, so page becomes 1 and pull-up is enabled. A pull-up then
		// returns 7 items, which are appended, pull-up is turned off and page stays at 1.
		dao.getOrderMessList(dao.getAccountid(), type + "", page,
				new RequestCallBack<List<NewsBean>>() {
					@Override
					public void finish(NetResponse<List<NewsBean>> result) {
						// Stops the refresh indicator whatever the reply was.
						refreshListView.onRefreshComplete();
						if (result.netMsg.success &&result!=null) {
							List<NewsBean> content = result.content;
							if (page == 0) {
								adapter.setData(content);
							} else {
								adapter.addData(content);
							}
							if (content != null && content.size() == 20) {
								refreshListView
										.setMode(PullToRefreshBase.Mode.BOTH);
								page++;
							} else {
								refreshListView
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}else if ("30".equals(result.netMsg.error_code)) {
							// When the error code is "30", the adapter is given null instead of a
							// list: it replaces the data on page 0 and appends on later pages.
							if (page == 0) {
								adapter.setData(null);
							} else {
								adapter.addData(null);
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
		// Cached list for the same account and type, shown before the network reply arrives.
		List<NewsBean> cachegetOrderMessList = dao.getCachegetOrderMessList(dao.getAccountid(),type+"");
		adapter.setData(cachegetOrderMessList);
	}

	protected void initData() {
		// Type is read first because the adapter, the cache query and the request all depend on
		// it.
		type = getIntent().getIntExtra("type", 0);
		adapter = new MessageListAdapter(context,type,new MessageListAdapter.IInsideListener() {
			
			@Override
			public void note(NewsBean bean) {
				// The delete action from a row goes through a confirmation dialog before anything
				// is sent.
				deleteMessage(bean.id);
			}
		});
		refreshListView.setAdapter(adapter);
		refreshListView.getRefreshableView().setDivider(null);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 0;
				getNetData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getNetData();
			}
		});

		// The cache is shown first and the network request follows, so the list has content while
		// the request runs.
		getCacheData();

		getNetData();
		
		registerBoradcastReceiver();

	}

	private void deleteMessage(final String id) {
		LogOut.d("删除好友 :", "  id:" + id);
		new PubTipDialog(MessageListActivity.this, new PubTipDialog.InsideLisenter() {

			@Override
			public void note(boolean isOK) {
				// The delete request is sent only when the dialog reports a confirmed answer.
				if(isOK)
					delete(id);
			}
		}).showdialog("提示", "确认删除这条消息吗?", null, "否", "是") ;
	}
	
	private void delete(String id) {
		dao.delMessage(dao.getAccountid(), id, new RequestCallBack<String>() {
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void finish(NetResponse<String> result) {
				if(result.netMsg.success){
					// After a successful delete the whole list reloads from page 0, rather than
					// the row being removed locally.
					page = 0;
					getNetData();
				}
				
			}
		});
	}

	@Override
	protected void setActionBarDetail() {
		switch (type) {
		case 1:
			tvTitle.setText("分享资讯");
			break;

		case 2:
			tvTitle.setText("动态信息");
			break;
		}
	}

	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Only the "xieyi_news" action triggers a reload, from the first page.
			if(action.equals("xieyi_news")){
				page = 0;
				getNetData();
			}
		}
	};
	
	
	
	private void registerBoradcastReceiver() {
			// Type 1 lists never listen for the broadcast. onDestroy applies the same check, and
			// type is set only in initData, so it unregisters only a receiver that was registered.
			if(type != 1){
			LogOut.d(TAG, "  --------注册协议广播" );
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction("xieyi_news");
			registerReceiver(mBroadcastReceiver, myIntentFilter);
		}
	}
	

	@Override
	protected void onDestroy() {
		LogOut.d(TAG, "  --------注销协议广播" );
		super.onDestroy();
		if(type != 1){
			unregisterReceiver(mBroadcastReceiver);
		}
	}

}
