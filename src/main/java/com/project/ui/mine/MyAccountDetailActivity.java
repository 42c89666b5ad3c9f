/*
 * Shows the coin balance and a list of account records for the account from dao.getAccountid().
 * initData fills the views from dao's cache first, then sends a network request whose successful
 * answer is bound over them through the same bindData. The screen can be started from an Activity.
 * It can also be started from any Context, optionally with NEW_TASK and CLEAR_TOP flags. The
 * action bar is left with no extra controls.
 */
package com.project.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.adapter.RechargeListAdapter;
import com.project.base.BaseActivity;
import com.project.bean.AccountDetail;
import com.project.bean.RechargeDetail;

import java.util.List;

/**
 * 类名 : MyAccountDetailActivity.java <br>
 * 用途 :我的行鹜币明细界面 <br>
 */
@SuppressLint("InflateParams")
public class MyAccountDetailActivity extends BaseActivity
{
	private TextView tvMoney;
	private ListView listView;
	private RechargeListAdapter adapter;

	@Override
	protected View setContentLayoutView()
	{
		return LayoutInflater.from(context).inflate(R.layout.mine_activity_account_detail, null);
	}

	public static void startActivity(Activity context)
	{
		context.startActivity(new Intent(context, MyAccountDetailActivity.class));
	}

	public static void startActivity(Context context, boolean isNews)
	{
		Intent intent = new Intent(context, MyAccountDetailActivity.class);
		if (isNews)
		{
			// FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a Context that is
			// not an Activity. CLEAR_TOP brings an existing instance of this screen forward and
			// closes the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		context.startActivity(intent);
	}

	@Override
	protected void initViews()
	{
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	protected void setActionBarDetail()
	{
		
	}
	
	@Override
	protected void initData()
	{
		adapter = new RechargeListAdapter(context, 0);
		listView.setAdapter(adapter);
		listView.setDivider(getResources().getDrawable(R.drawable.pub_line));
		listView.setDividerHeight(1);

		// The cache is read first so the screen has content before the network answer arrives. The
		// later bindData then overwrites tvMoney and the list.
		getCacheData();
		getNetData();
	}
	
	
	private void getCacheData()
	{
		AccountDetail cachegetPayInfoList = dao.getCachegetPayInfoList(dao.getAccountid());
		bindData(cachegetPayInfoList);
	}


	private void getNetData()
	{
		dao.getPayInfoList(dao.getAccountid(), new RequestCallBack<AccountDetail>()
		{
			@Override
			public void start()
			{
				
			}

			@Override
			public void finish(NetResponse<AccountDetail> result)
			{
				if(result.netMsg.success)
				{
					bindData(result.content);
				}
			}
		});
	}
	
	private void bindData(AccountDetail detail)
	{
		// A null detail, such as when nothing is cached, leaves the views unchanged.
		if(detail!=null)
		{
			// Only null is replaced with "0"; an empty coin string is shown as it is.
			tvMoney.setText(detail.coin==null?"0":detail.coin);
			List<RechargeDetail> list = detail.list;
			// A null or empty list does not clear the adapter. Rows bound from the cache therefore
			// stay when the network returns no records.
			if(list!=null&&list.size()>0)
			{
				adapter.setData(list);
			}
		}
		
	}
}
