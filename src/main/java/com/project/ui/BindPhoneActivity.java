/*
 * Collects a phone number, SMS code and password, checks them on the device, and sends a bind
 * request. It then either returns to the caller or goes on to the card screen. The two
 * startActivity helpers put an isRegister flag in the Intent, and initData reads it back. That
 * flag decides whether the skip button shows and whether the result Intent carries the phone. A
 * successful bind and the skip button share one check: unless the cached user's bcard is "2" or a
 * login-first mark is already stored, they save that mark and open MyCardActivity. A result for
 * request code 4 then makes this screen return RESULT_OK and finish.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.ui.SmsButtonUtil;
import com.heiyue.util.LogOut;
import com.heiyue.util.StringUtil;
import com.project.base.BaseActivity;
import com.project.bean.User;
import com.project.dao.ServerDao;
import com.project.ui.mine.MyCardActivity;

@SuppressLint("InflateParams")
public class BindPhoneActivity extends BaseActivity {
	private EditText edPhone,edVerfyCode,edPassWord;
	private Button btnGetSmsCode,btnCommic;
	private SmsButtonUtil smsButtonUtil;
	/**
	 * True when the screen is reached from registration. Read from the Intent in initData, and
	 * true when the extra is absent.
	 */
	private boolean isRegister;
	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.user_activity_bindphone, null);
	}
	
	/**
	 * Started for a result so the caller learns whether binding succeeded. The Fragment overload
	 * below starts from the fragment, so the result goes back to that fragment.
	 */
	public static void startActivity(Activity activity,boolean isRegister,int requestCode) {
		LogOut.d(" 绑定手机号 : ", "isRegister  : "+isRegister);
		Intent intent = new Intent(activity,BindPhoneActivity.class);
		intent.putExtra("isRegister", isRegister);
		activity.startActivityForResult(intent,requestCode);
	}
	public static void startActivity(Fragment activity,boolean isRegister,int requestCode) {
		LogOut.d(" 绑定手机号 : ", "isRegister  : "+isRegister);
		Intent intent = new Intent(activity.getActivity(),BindPhoneActivity.class);
		intent.putExtra("isRegister", isRegister);
		activity.startActivityForResult(intent,requestCode);
	}
	
	@Override
	protected void initViews() {
		edPhone = (EditText) findViewById(R.id.etPhone);
		edVerfyCode = (EditText) findViewById(R.id.etSmsCode);
		edPassWord= (EditText) findViewById(R.id.etPassword);
		btnGetSmsCode = (Button) findViewById(R.id.btnGetSmsCode);
		btnCommic = (Button) findViewById(R.id.btnCommic);
	}
	
	@Override
	protected void initData() {
		isRegister = getIntent().getBooleanExtra("isRegister",true);
		smsButtonUtil = new SmsButtonUtil(btnGetSmsCode);
		// Label shown during the countdown, with the %d placeholder holding the remaining seconds.
		smsButtonUtil.setCountDownText("重新获取（%ds）");
		btnGetSmsCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSmsCode();
			}
		});
		btnCommic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commic();
			}
		});
		((CheckBox)findViewById(R.id.cbShowPassword)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked shows the password as plain text, and unchecked masks it again.
				if(isChecked){
					edPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					edPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	}
	
	private void commic(){
		final String phone = edPhone.getText().toString();
		final String code = edVerfyCode.getText().toString();
		final String passWord = edPassWord.getText().toString();
		// Checks run in order and stop at the first failure, each with its own toast. The SMS code
		// is only checked for being non-empty.
		if(TextUtils.isEmpty(phone)||TextUtils.isEmpty(code)||TextUtils.isEmpty(passWord)){
			showToast("输入有误，请重新输入");
			return;
		}
		if(!StringUtil.isValidPhone(phone)){
			showToast("错误手机号码，请重新输入");
			return;
		}
		// Accepted length is 6 to 20 characters inclusive: 5 fails here, 20 passes, and 21 fails
		// at the next check.
		if(passWord.length()<6){
			showToast("密码过短，请重新输入");
			return;
		}
		if(passWord.length()>20){
			showToast("密码过长，请重新输入");
			return;
		}
		
		// Only phone, password and account id are sent. Clickability is turned off on start so the
		// submit button cannot fire a second request while one is pending.
		dao.bindPhone(phone, passWord, dao.getAccountid(), new RequestCallBack<User>() {
			@Override
			public void start() {
				btnCommic.setClickable(false);
			}

			@Override
			public void finish(NetResponse<User> result) {
				// Made clickable again before the success check, so a failed request leaves the
				// form usable.
				btnCommic.setClickable(true);
				if(result.netMsg.success){
					// The returned user is stored, then read back from the cache. A null cache
					// counts as bcard "1", which leads into the card branch.
					dao.saveUser(result.content);
					User user = dao.getCacheUser();
					String bcard = user==null ? "1" : user.bcard;
					// 获取是否需要显示绑定银行卡
					if("2".equals(bcard)||!TextUtils.isEmpty(dao.getLoginFirst())){
						
					}else{
						// On the first pass the mark is saved and the card screen opened. The
						// method returns without finishing, and this screen closes later through
						// onActivityResult with request code 4.
						dao.saveLoginFirst();
						MyCardActivity.startActivity(context,4,1,user.id,user.id);
						return;
					}
					Intent intent = null;
					// Only the non-register flow hands the bound phone back. The register flow
					// returns RESULT_OK with a null Intent.
					if(!isRegister){
						intent = new Intent();
						intent.putExtra("phone", phone);
					}
					setResult(RESULT_OK,intent);
					context.finish();
				}
			}
		});
	}
	
	private void getSmsCode(){
		String phone =edPhone.getText().toString();
		if(!StringUtil.isValidPhone(phone)){
			showToast("错误手机号码，请重新输入");
			return;
		}
		// The button is disabled during the request, and the countdown starts only on success, so
		// a failed send can be retried at once.
		dao.getSmsCode(phone, ServerDao.Type_VerifyCode_Register_Or_BindPhone, new RequestCallBack<String>() {
					@Override
					public void start() {
						btnGetSmsCode.setEnabled(false);
					}
					@Override
					public void finish(NetResponse<String> result) {
						btnGetSmsCode.setEnabled(true);
						if (result.netMsg.success) {
							smsButtonUtil.startCountDown();
						}
					}
			});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any return for request code 4 closes this screen as RESULT_OK, whatever result code the
		// card screen gave.
		case 4:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
	
	@Override
	protected void setActionBarDetail() {
		// Skip is offered only in the register flow.
		if(isRegister){
			btnRightText.setVisibility(View.VISIBLE);
			btnRightText.setText("跳过");
		}else{
			btnRightText.setVisibility(View.GONE);
		}
		btnRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skipping runs the same bcard check as a successful bind, but passes the account
				// id. It then finishes at once without setting a result, so the caller gets the
				// default RESULT_CANCELED.
				User user = dao.getCacheUser();
				String bcard = user==null ? "1" : user.bcard;
				// 获取是否需要显示绑定银行卡
				if("2".equals(bcard)||!TextUtils.isEmpty(dao.getLoginFirst())){
					
				}else{
					dao.saveLoginFirst();
					MyCardActivity.startActivity(context,4,1,dao.getAccountid(),dao.getAccountid());
				}
				finish();
			}
		});
	}
}
