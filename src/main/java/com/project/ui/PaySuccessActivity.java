/*
 * Confirmation page after a payment. The caller passes the trade number and payment type as
 * extras, initViews renders them, and the finish button closes the page.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.project.base.BaseActivity;

/**
 * 支付成功页：显示订单号和支付类型(1 账户充值, 2 订单支付)
 */
public class PaySuccessActivity extends BaseActivity {

	public static void startActivity(Activity context, String outTradeNo, int type) {
		Intent intent = new Intent(context, PaySuccessActivity.class);
		// These keys are read back in initViews, so renaming one side alone leaves the text blank
		// or defaulted.
		intent.putExtra("out_trade_no", outTradeNo);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	@SuppressLint("InflateParams")
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.pub_activity_pay_success, null);
	}

	@Override
	protected void setActionBarDetail() {
		tvTitle.setText("支付成功");
	}

	@Override
	protected void initViews() {
		TextView tvTradeNo = (TextView) findViewById(R.id.tvTradeNo);
		TextView tvPayType = (TextView) findViewById(R.id.tvPayType);
		tvTradeNo.setText("订单号：" + getIntent().getStringExtra("out_trade_no"));
		// A missing type defaults to 1, and any value other than 1, not only 2, shows 订单支付.
		tvPayType.setText(getIntent().getIntExtra("type", 1) == 1 ? "账户充值" : "订单支付");
		findViewById(R.id.btnFinish).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only btnFinish is registered by this class; any other id is left to super.onClick.
		if (v.getId() == R.id.btnFinish) {
			finish();
		}
	}
}
