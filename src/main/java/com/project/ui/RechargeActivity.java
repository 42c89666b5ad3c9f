/*
 * Serves two flows chosen by the "type" extra: 1 tops up the balance by handing the amount to
 * PayCenterActivity, and 2 withdraws to an account through dao.addCash. initData reads the type,
 * and updataView fits the hints, button text and account row to it. The account-type picker (1 or
 * 2) works in two stages: tapping an option only changes typeAccountTemp, and tvOk copies that
 * into typeAccount, while the blank area and tvCancel throw it away. onActivityResult closes this
 * screen when a started activity reports RESULT_OK.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.base.BaseActivity;

/**
 * ClassName RechargeActivity
 * ClassDescription 充值提现界面
 */
@SuppressLint("InflateParams")
public class RechargeActivity extends BaseActivity {

	private TextView tvAccountDefualt;
	private TextView tvOk;
	private TextView tvCancel;
	private TextView tvZhifubao;
	private TextView tvWeixin;

	private View laySelect;
	private View viewNull;
	private View layAccount;
	private EditText editAccount;
	private EditText editMoney;
	private Button btnCommic;
	/**
	 * 1 充值  2 提现
	 */
	private int type;
	//默认 1 支付宝 2微信 
	private int typeAccount = 1;
	/**
	 * Pending choice in the picker. It becomes typeAccount only when tvOk is tapped.
	 */
	private int typeAccountTemp = 1;
	
	
	@Override
    protected View setContentLayoutView() {
		return LayoutInflater.from(context).inflate(R.layout.pub_activity_recharge, null);
    }
	
	public static void startActivity(Activity context,int type) {
		Intent intent = new Intent(context, RechargeActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	@Override
	protected void initViews() {
		tvAccountDefualt = (TextView) findViewById(R.id.tvSelectAccount);
		tvOk = (TextView) findViewById(R.id.tvOk);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvWeixin = (TextView) findViewById(R.id.tvWeixin);
		tvZhifubao = (TextView) findViewById(R.id.tvZhifubao);
		editAccount = (EditText) findViewById(R.id.editAccount);
		editMoney = (EditText) findViewById(R.id.editOther);
		laySelect = findViewById(R.id.laySelect);
		viewNull = findViewById(R.id.viewNull);
		layAccount = findViewById(R.id.layAccount);
		btnCommic = (Button) findViewById(R.id.btnCommic);
	}

	@Override
	protected void initData() {
		// A missing extra falls back to the top-up flow. Any value other than 1 or 2 leaves the
		// inflated layout unchanged and makes commic do nothing.
		type = getIntent().getIntExtra("type", 1);
		LogOut.d(TAG, "  type : "+ type);
		updataView();
		tvAccountDefualt.setOnClickListener(this);
		tvOk.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvWeixin.setOnClickListener(this);
		tvZhifubao.setOnClickListener(this);
		btnCommic.setOnClickListener(this);
		viewNull.setOnClickListener(this);
	}
	
	private void updataView() {
		// Drops any pending choice so the picker starts from the committed account.
		typeAccountTemp = typeAccount;
		tvAccountDefualt.setText(typeAccount == 1 ? "支付宝账户" : "微信账户");
		laySelect.setVisibility(View.GONE);
		if(type == 1){
			layAccount.setVisibility(View.GONE);
			editMoney.setHint("请输入充值金额");
			btnCommic.setText("确认充值");
		}else if(type == 2){
			layAccount.setVisibility(View.VISIBLE);
			editMoney.setHint("您的可取现余额");
			btnCommic.setText("确认提现");
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tvSelectAccount:{
			// Toggles the picker. Opening it resets the pending choice to the committed
			// typeAccount, which the highlight shows.
			if(laySelect.getVisibility() != View.VISIBLE){
				laySelect.setVisibility(View.VISIBLE);
				typeAccountTemp = typeAccount;
				if(typeAccount == 1){
					tvZhifubao.setBackgroundColor(Color.GRAY);
					tvWeixin.setBackgroundColor(Color.WHITE);
					tvZhifubao.setTextColor(Color.WHITE);
					tvWeixin.setTextColor(Color.BLACK);
				}else{
					tvZhifubao.setBackgroundColor(Color.WHITE);
					tvWeixin.setBackgroundColor(Color.GRAY);
					tvWeixin.setTextColor(Color.WHITE);
					tvZhifubao.setTextColor(Color.BLACK);
				}
			}else{
				laySelect.setVisibility(View.GONE);
			}
		}break;
		// Tapping outside the picker works the same as cancel.
		case R.id.viewNull:
		{
			typeAccountTemp = typeAccount;
			laySelect.setVisibility(View.GONE);
		}
		break;
		case R.id.tvCancel:
		{
			typeAccountTemp = typeAccount;
			laySelect.setVisibility(View.GONE);
		}
		break;
		case R.id.tvOk:
		{
			// Commits the pending choice whether or not the picker is open, then shows the
			// committed account's label.
			if(laySelect.getVisibility() == View.VISIBLE){
				laySelect.setVisibility(View.GONE);
			}
			typeAccount = typeAccountTemp;
			tvAccountDefualt.setText(typeAccount == 1 ? "支付宝账户" : "微信账户");
		}
		break;
		case R.id.tvWeixin:
		{
			// Only records and highlights the pending choice. The label changes when tvOk is
			// tapped.
			typeAccountTemp = 2;
			tvZhifubao.setBackgroundColor(Color.WHITE);
			tvWeixin.setBackgroundColor(Color.GRAY);
			tvWeixin.setTextColor(Color.WHITE);
			tvZhifubao.setTextColor(Color.BLACK);
		}
		break;
		case R.id.tvZhifubao :
		{
			typeAccountTemp = 1;
			tvZhifubao.setBackgroundColor(Color.GRAY);
			tvWeixin.setBackgroundColor(Color.WHITE);
			tvZhifubao.setTextColor(Color.WHITE);
			tvWeixin.setTextColor(Color.BLACK);
		}
		break;
		case R.id.btnCommic:
			commic();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only an empty amount is rejected here. Its format is left to the next step.
	 */
	private void commic() {
		String strMoney = editMoney.getText().toString();
		if(TextUtils.isEmpty(strMoney)){
			showToast("金额不能为空");
			return;
		}
		switch (type) {
		case 1://充值
			rechage(strMoney);
			break;
		case 2://提现
		{
			// The account field matters only for withdrawals, and updataView hides it for top-ups.
			String strAccount = editAccount.getText().toString();
			if(TextUtils.isEmpty(strAccount)){
				showToast("账户不能为空");
			}else{
				tixian(strMoney,strAccount);
			}
		}
			break;

		default:
			break;
		}
	}

	private void rechage(String money) {
		// Hands the amount string to PayCenterActivity together with the flow type and a title.
		PayCenterActivity.startActivity(context, type, "账户充值", money, null);
	}
	

	private void tixian(String money,String account) {
		// typeAccount is sent as its number string, such as "1". On success the screen closes; on
		// failure it stays open.
		dao.addCash(dao.getAccountid(), money, typeAccount+"", account, new RequestCallBack<String>() {
			@Override
			public void start() {
			}
			
			@Override
			public void finish(NetResponse<String> result) {
				if(result.netMsg.success){
					context.finish();
				}
			}
				
		});
	}

	@Override
	protected void setActionBarDetail() {
		// Any other type leaves the title unchanged.
		if(type == 1)
			tvTitle.setText("充值");
		else if(type == 2)
			tvTitle.setText("提现");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK closes this screen, whatever the requestCode.
		if(resultCode == RESULT_OK)
			finish();
	}
}
