/*
 * Takes a payment for a caller that passes type, msg, price and aids, shows the price, and offers
 * a picker of methods: 0, 1 and 2, with 1 as the default. Submitting gets a fresh trade number
 * from AlipayUtil; type 1 pays at once, while type 2 first binds that number to aids through
 * dao.bandPayNum and pays only if the bind succeeds. pay dispatches on the confirmed typeAccount:
 * 0 only shows a toast, 1 runs Alipay and on success opens PaySuccessActivity with RESULT_OK, and
 * 2 pays through dao.coinPay. The activity is opened for a result with request code 12.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.alipay.AlipayUtil;
import com.heiyue.alipay.PaySuccessListener;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.base.BaseActivity;

@SuppressLint("InflateParams")
public class PayCenterActivity extends BaseActivity {
	
	private TextView tvMoney;
	private TextView tvAccountDefualt;
	private TextView tvAccountSelect;
	
	private TextView tvOk;
	private TextView tvCancel;
	private TextView tvWeixin;
	private TextView tvZhifubao;
	private TextView tvYue;
	
	private View laySelect;
	private View viewNull;
	
	
	//{1,"动漫打赏"},{2,"代币充值"},
	private int type;
	private String msg;
	private String price;
	private String aids;
	
	
	/**
	 * Replaced on each submit; the same value goes to bandPayNum, Alipay and PaySuccessActivity so
	 * all three refer to one order.
	 */
	String out_trade_no = "1";
	
	public static void startActivity(Activity context, int type,String msg,String price,String aids) {
		Intent intent = new Intent(context, PayCenterActivity.class);
		intent.putExtra("type",type);
		intent.putExtra("msg",msg);
		intent.putExtra("price",price);
		intent.putExtra("aids",aids);
		// Callers match request code 12; RESULT_OK is set only on an Alipay success, and any other
		// ending returns the default RESULT_CANCELED.
		context.startActivityForResult(intent, 12);
	}

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.pub_activity_pay_center, null);
	}
	
	@Override
	protected void initViews() {
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		tvAccountDefualt = (TextView) findViewById(R.id.tvPayType);
		tvAccountSelect = (TextView) findViewById(R.id.tvSelectAccount);
		
		tvOk = (TextView) findViewById(R.id.tvOk);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvWeixin = (TextView) findViewById(R.id.tvWeixin);
		tvZhifubao = (TextView) findViewById(R.id.tvZhifubao);
		tvYue = (TextView) findViewById(R.id.tvYue);
		
		laySelect = findViewById(R.id.laySelect);
		viewNull = findViewById(R.id.viewNull);
	}

	@Override
	protected void initData() {
		// type defaults to 1 when the extra is missing.
		type = getIntent().getIntExtra("type", 1);
		msg = getIntent().getStringExtra("msg");
		price = getIntent().getStringExtra("price");
		aids = getIntent().getStringExtra("aids");
		
		// A missing or empty price closes the screen before any listener is attached, so nothing
		// can be tapped.
		if (TextUtils.isEmpty(price)) {
			showToast("数据错误，请重试");
			finish();
		}else {
			tvMoney.setText(price);
			// Passing true writes the label for typeAccount (1 at start) and keeps the picker
			// hidden.
			updataView(typeAccount,true);
			
			tvOk.setOnClickListener(this);
			tvCancel.setOnClickListener(this);
			tvYue.setOnClickListener(this);
			tvWeixin.setOnClickListener(this);
			viewNull.setOnClickListener(this);
			tvZhifubao.setOnClickListener(this);
			tvAccountSelect.setOnClickListener(this);
			findViewById(R.id.btnCommic).setOnClickListener(this);
		}
		
	}
	
	/**
	 * Marks the given method dark grey with white text and resets the other two; only with
	 * isSelected does it also set the shown label and close the picker. A state outside 0..2
	 * changes no colors and, with isSelected, writes an empty label.
	 */
	private void updataView(int state,boolean isSelected) {
		String str = "";
		switch (state) {
		case 0:
			str = "微信支付";
			tvWeixin.setBackgroundColor(Color.DKGRAY);
			tvZhifubao.setBackgroundColor(Color.WHITE);
			tvYue.setBackgroundColor(Color.WHITE);
			tvWeixin.setTextColor(Color.WHITE);
			tvZhifubao.setTextColor(Color.BLACK);
			tvYue.setTextColor(Color.BLACK);
			break;
		case 1:
			str = "支付宝支付";
			tvZhifubao.setBackgroundColor(Color.DKGRAY);
			tvWeixin.setBackgroundColor(Color.WHITE);
			tvYue.setBackgroundColor(Color.WHITE);
			tvZhifubao.setTextColor(Color.WHITE);
			tvWeixin.setTextColor(Color.BLACK);
			tvYue.setTextColor(Color.BLACK);
			break;
		case 2:
			str = "余额支付";
			tvYue.setBackgroundColor(Color.DKGRAY);
			tvZhifubao.setBackgroundColor(Color.WHITE);
			tvWeixin.setBackgroundColor(Color.WHITE);
			tvYue.setTextColor(Color.WHITE);
			tvZhifubao.setTextColor(Color.BLACK);
			tvWeixin.setTextColor(Color.BLACK);
			break;
		}
		if (isSelected) {
			tvAccountDefualt.setText(str);
			laySelect.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setActionBarDetail() {
		
	}
	
	/**
	 * Taps in the picker change only typeAccountTemp. tvOk commits it, and tvCancel or a tap
	 * outside (viewNull) reverts it, and the highlight, to typeAccount.
	 */
	private int typeAccount = 1;	//支付方式
	private int typeAccountTemp = 1;	//选择中、未确认的支付方式
	@Override
	public void onClick(View v) {
		// Lets BaseActivity handle any shared views before the ids below are matched.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btnCommic://提交订单
			getOrderNum();
			break;
		case R.id.tvSelectAccount:
			laySelect.setVisibility(View.VISIBLE);
			break;
		case R.id.viewNull:
			typeAccountTemp = typeAccount;
			updataView(typeAccount,false);
			laySelect.setVisibility(View.GONE);
			break;
		case R.id.tvCancel:
			typeAccountTemp = typeAccount;
			updataView(typeAccount,false);
			laySelect.setVisibility(View.GONE);
			break;
		case R.id.tvOk:
			laySelect.setVisibility(View.GONE);
			typeAccount = typeAccountTemp;
			// updataView with true also sets the label text, which the picker taps above never do.
			updataView(typeAccount,true);
			break;
		case R.id.tvWeixin://微信支付暂未开通
			// Method 0 can be picked and confirmed here; it is turned away only at submit, inside
			// pay().
			typeAccountTemp = 0;
			updataView(typeAccountTemp,false);
			break;
		case R.id.tvZhifubao:
			typeAccountTemp = 1;
			updataView(typeAccountTemp,false);
			break;
		case R.id.tvYue:
			typeAccountTemp = 2;
			updataView(typeAccountTemp,false);
			break;
		}
		
	}

	private void getOrderNum() {
		out_trade_no = AlipayUtil.getOutTradeNo();
		// A type other than 1 or 2 still replaces out_trade_no but starts no payment.
		if (type == 1) {	//动漫打赏
			pay();
		}else if (type == 2) {//充值
			dao.bandPayNum(aids,out_trade_no,new RequestCallBack<String>() {
				
				@Override
				public void start() {
					
				}
				
				@Override
				public void finish(NetResponse<String> result) {
					if(result.netMsg.success){
						pay();
					}else{
						showToast("订单生成失败");
					}
				}

			});
		}
	}
	
	private String getPayBody() {
		// Example: type 2, account id "15" and price "9.9" give the body "2,15,9.9".
		String body = type+","+dao.getAccountid()+","+price;
		return body;
	}
	
	private void pay() {
		switch (typeAccount) {
		case 0:
			showToast("微信支付暂未开通");
			break;
		case 1:
			new AlipayUtil(context, new PaySuccessListener() {
				
				@Override
				public void paySuccess() {
					PaySuccessActivity.startActivity(PayCenterActivity.this.context,out_trade_no,type);
					// Only this path sets RESULT_OK; payGiveUp and payError just finish.
					setResult(Activity.RESULT_OK);
					context.finish();
				}
				
				@Override
				public void payGiveUp() {
					context.finish();
				}
				
				@Override
				public void payError(Object code) {
					context.finish();
				}
			}).pay(msg, getPayBody(), price, out_trade_no);
			break;
		case 2:
			payByYuE();
			break;
		}
		
	}
	
	/**
	 * 使用余额支付
	 */
	private void payByYuE(){
		// The progress dialog covers the request; on success the screen closes without setting
		// RESULT_OK, and on failure it stays open with no message.
		dao.coinPay(dao.getAccountid(), aids, new RequestCallBack<String>() {

			@Override
			public void start() {
				showProgressDialog();
			}

			@Override
			public void finish(NetResponse<String> result) {
				cancelProgressDialog();
				if(result.netMsg.success){
					context.finish();
				}
			}
		});
	}
	
	
}
