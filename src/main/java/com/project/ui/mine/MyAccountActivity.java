/*
 * Shows the signed-in user's coin balance and links to the related screens. getNetData asks dao
 * for the balance of dao.getAccountid(), and bindData writes the answer into tvMoney. The balance
 * is requested from initViews and again on every onResume. The layDetail row opens
 * MyAccountDetailActivity. The two recharge rows both open RechargeActivity and differ only in the
 * int they pass. The action bar's right button opens RechargeDetailActivity.
 */
package com.project.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.base.BaseActivity;
import com.project.ui.RechargeActivity;
import com.project.ui.RechargeDetailActivity;

/**
 * 类名 : MyAccountActivity.java <br>
 * 用途 :我的行鹜币界面 <br>
 */
@SuppressLint("InflateParams")
public class MyAccountActivity extends BaseActivity
{
	private TextView tvMoney;
	@Override
	protected View setContentLayoutView()
	{
		return getLayoutInflater().inflate(R.layout.mine_activity_myaccount, null);
	}

	public static void startActivity(Activity context)
	{
		context.startActivity(new Intent(context, MyAccountActivity.class));
	}

	@Override
	protected void initViews()
	{
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		findViewById(R.id.layDetail).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MyAccountDetailActivity.startActivity(context);
			}
		});
		
		findViewById(R.id.layTixian).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the same screen as the tvrecharge row below, but with 2 where that row
				// passes 1.
				RechargeActivity.startActivity(context,2);
			}
		});
		
		findViewById(R.id.tvrecharge).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RechargeActivity.startActivity(context,1);
			}
		});
		
		getNetData();
	}

	

	@Override
	protected void initData()
	{
	}

	private void getNetData()
	{
		dao.getCoin(dao.getAccountid(),new RequestCallBack<String>()
		{
			@Override
			public void start()
			{
			}

			@Override
			public void finish(NetResponse<String> result)
			{
				// When the request fails, tvMoney keeps whatever it showed before.
				if(result.netMsg.success)
				{
					bindData(result.content);
				}
			}
		});
	}
	
	private void bindData(String coin)
	{
		LogOut.d(TAG, coin);
		// TextUtils.isEmpty is true for both null and "", so either one is shown as "0".
		tvMoney.setText(TextUtils.isEmpty(coin)?"0":coin);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Requests the balance again each time the screen returns to the front, so a balance
		// changed on a screen opened from here is shown fresh.
		getNetData();
	}
	
	@Override
	protected void setActionBarDetail()
	{
		btnRightText.setVisibility(View.VISIBLE);
		btnRightText.setText("明细");
		btnRightText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RechargeDetailActivity.startActivity(context);
			}
		});
	}

}
