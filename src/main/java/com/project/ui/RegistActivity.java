/*
 * Runs phone registration as a two-step form that reuses the same two text fields. In step 0 the
 * fields hold the phone and the SMS code: getSmsCode requests a code and starts a button
 * countdown, and next sends both to dao.checkVerifyCode. On success the fields switch to password
 * input and mIndex becomes 1, after which next validates the password and posts it through
 * dao.regist. A successful registration saves the phone, checks the final step, and after two
 * seconds returns the phone and password to the caller as RESULT_OK.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.ui.SmsButtonUtil;
import com.heiyue.util.StringUtil;
import com.project.base.BaseActivity;
import com.project.bean.User;
import com.project.dao.ServerDao;

@SuppressLint("InflateParams")
public class RegistActivity extends BaseActivity {
	private EditText editText1;
	private EditText editText2;
	private Button btnGetSmsCode;
	private Button btnNext;
	private View layRegister;
	private View layXieyi;
	private TextView tvTip;
	private TextView tvXieyi;
	private CheckBox cbWord;
	private CheckBox cbComplete;
	private SmsButtonUtil smsButtonUtil;
	/**
	 * Step counter: 0 for phone and code, 1 for passwords. Only a successful code check raises it,
	 * and nothing lowers it.
	 */
	private int mIndex = 0;
	/**
	 * Captured in step 0 and still needed in step 1 and in the result, because the phone field is
	 * reused for the password.
	 */
	private String strPhone;
	private String strCode;
	private String strPassWord;
	private String strPassWordAgain;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.user_activity_regist, null);
	}

	public static void startActivityForResult(Activity context,int requestCode) {
		Intent intent = new Intent(context, RegistActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void initViews() {
		editText1 = (EditText) findViewById(R.id.edPhone);
		editText2 = (EditText) findViewById(R.id.edCode);
		btnGetSmsCode = (Button) findViewById(R.id.btnSmsCode);
		btnNext = (Button) findViewById(R.id.btnNext);
		layRegister = findViewById(R.id.layRegister);
		layXieyi = findViewById(R.id.layXieyi);
		tvTip = (TextView) findViewById(R.id.tvTip);
		tvXieyi = (TextView) findViewById(R.id.tvXieyi);
		cbWord = (CheckBox) findViewById(R.id.cbregister2);
		cbComplete = (CheckBox) findViewById(R.id.cbregister3);

		btnGetSmsCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getSmsCode();
			}
		});
		tvXieyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebViewActivity.startActivity(context, "软件协议", "http://api.appvendor.example/api.php/Agreement/login", false);
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				next();
			}
		});

		// Wraps the SMS button. The countdown text carries a %d placeholder for the number the
		// countdown shows.
		smsButtonUtil = new SmsButtonUtil(btnGetSmsCode);
		smsButtonUtil.setCountDownText("重新获取（%ds）");
	}

	@Override
	protected void initData() {

	}

	// 点击确定
	private void next() {
		switch (mIndex) {
		case 0:
			// Checks stop at the first problem, in this order: empty phone, bad phone format, then
			// empty code. Each has its own toast.
			strPhone = editText1.getText().toString();
			strCode = editText2.getText().toString();
			if (TextUtils.isEmpty(strPhone)) {
				showToast(R.string.error_phone_empty);
				break;
			}
			if (!StringUtil.isValidPhone(strPhone)) {
				showToast(R.string.error_phone_invalidate);
				break;
			}
			if (TextUtils.isEmpty(strCode)) {
				showToast(R.string.error_sms_code_empty);
				break;
			}
			checkVerifyCode();
			break;
		case 1:
			regist();
			break;
		default:
			break;
		}
	}

	private void checkVerifyCode() {
		dao.checkVerifyCode(strPhone, strCode,
				new RequestCallBack<String>() {

					@Override
					public void start() {

					}

					@Override
					public void finish(NetResponse<String> result) {
						if (result.netMsg.success) {
							// Raising mIndex means the next tap on btnNext goes to regist instead
							// of the code check.
							mIndex++;
							tvTip.setVisibility(View.VISIBLE);
							layXieyi.setVisibility(View.GONE);
							btnGetSmsCode.setVisibility(View.GONE);
							// Both fields become masked text capped at 20 characters and are then
							// cleared. The cap matches the 20-character upper bound that regist
							// checks.
							editText1
									.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
											20) });
							editText1
									.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							editText1
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
							editText2
									.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
											20) });
							editText2
									.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							editText2
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
							editText1.setText(null);
							editText2.setText(null);
							editText1.setHint("请输入登录密码");
							editText2.setHint("请确认登录密码");
							editText1.requestFocus();
							// Marks the second progress step as reached.
							cbWord.setChecked(true);
						}
					}
				});
	}

	private void getSmsCode() {
		// Reads the field directly, because strPhone is set only by next.
		String phone = editText1.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showToast(R.string.error_phone_empty);
		} else if (!StringUtil.isValidPhone(phone)) {
			showToast(R.string.error_phone_invalidate);
		} else {
			dao.getSmsCode(phone, ServerDao.Type_VerifyCode_Register_Or_BindPhone,
					new RequestCallBack<String>() {

						@Override
						public void start() {
							// Disabled while the request runs so it cannot be sent twice. It is
							// enabled again on finish, and only then does a countdown start on
							// success.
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
	}

	// 注册
	private void regist() {
		strPassWord = editText1.getText().toString();
		strPassWordAgain = editText2.getText().toString();
		// Checks run in order. For example, "abc" typed twice passes the empty and equality checks
		// but fails the 6-character minimum, while 6 to 20 characters pass.
		if (TextUtils.isEmpty(strPassWord)) {
			showToast(R.string.error_password_empty);
		} else if (TextUtils.isEmpty(strPassWordAgain)) {
			showToast(R.string.error_password_empty);
		} else if (!strPassWord.equals(strPassWordAgain)) {
			showToast(R.string.error_password_repeat);
		} else if (strPassWord.length() < 6) {
			showToast("密码过短，请重新输入");
		} else if (strPassWord.length() > 20) {
			showToast("密码过长，请重新输入");
		} else {
			register();
		}
	}

	private void register() {
		// Uses strPhone saved in step 0 rather than the field, which now holds a password.
		dao.regist(strPhone, strPassWord,
				new RequestCallBack<User>() {

					@Override
					public void start() {
						btnNext.setEnabled(false);
					}

					@Override
					public void finish(NetResponse<User> result) {
						btnNext.setEnabled(true);
						if (result.netMsg.success) {
							registerSucc();
						}
					}
				});
	}

	private void registerSucc() {
		dao.saveLastLoginPhone(strPhone);
		layRegister.setVisibility(View.GONE);
		cbComplete.setChecked(true);
		// The 2000 ms delay keeps the completed state on screen before the result is set and the
		// activity finishes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				// The caller reads the result intent by the keys "phone" and "pass".
				intent.putExtra("phone", strPhone);
				intent.putExtra("pass", strPassWord);
				setResult(RESULT_OK, intent);
				context.finish();
			}
		}, 2000);
	}

	@Override
	protected void setActionBarDetail() {
	}

}
