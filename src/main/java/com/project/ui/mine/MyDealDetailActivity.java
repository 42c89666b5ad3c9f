/*
 * Lists the trade records for the slid passed in the Intent, using the pull-to-refresh list of
 * BaseRefreshListActivity. initData reads slid, attaches the adapter and shows the cached records.
 * It then requests fresh ones with getNetData, whose successful answer replaces them through the
 * same bindData. Every network answer, successful or not, ends the refresh indicator.
 */
package com.project.ui.mine;

import android.app.Activity;
import android.content.Intent;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.adapter.DealDetailListAdapter;
import com.project.base.BaseRefreshListActivity;
import com.project.bean.DealDetail;

import java.util.List;

public class MyDealDetailActivity extends BaseRefreshListActivity
{
	private String slid;
	private DealDetailListAdapter adapter;
	
	public static void startActivity(Activity context,String slid)
	{
		Intent intent = new Intent(context, MyDealDetailActivity.class);
		intent.putExtra("slid", slid);
		context.startActivity(intent);
	}

	@Override
	protected void getNetData()
	{
		dao.tradeInfo(slid, new RequestCallBack<List<DealDetail>>()
		{
			@Override
			public void start()
			{
			}

			@Override
			public void finish(NetResponse<List<DealDetail>> result)
			{
				// Called before the success check, so a failed request does not leave the list
				// stuck in its refreshing state.
				refreshListView.onRefreshComplete();
				if (result.netMsg.success)
				{
					if (result != null)
					{
						bindData(result.content);
					}
				}
			}
		});
	}
	
	@Override
	protected void getCacheData()
	{
		List<DealDetail> cachetradeInfo = dao.getCachetradeInfo(slid);
		bindData(cachetradeInfo);
	}

	private void bindData(List<DealDetail> content)
	{
		// Null, such as when nothing is cached, leaves the list unchanged. An empty list is still
		// passed to the adapter.
		if(content!=null)
		{
			adapter.setData(content);
		}
	}
	@Override
	protected void initData()
	{
		// slid must be read before getCacheData and getNetData, because both use it as the key.
		slid = getIntent().getStringExtra("slid");
		adapter = new DealDetailListAdapter(context);
		refreshListView.setAdapter(adapter);
		refreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.pub_line));
		refreshListView.getRefreshableView().setDividerHeight(1);
		tvEmptyMsg.setText("暂无交易记录");
		
		getCacheData();
		getNetData();
	}
	
	@Override
	protected void setActionBarDetail()
	{
		
	}
}
