/*
 * Walks the user through a three-step password reset on one screen, reusing a single EditText for
 * the phone number, the SMS code and the new password. mIndex (0, 1 or 2) is the current step:
 * commic reads and checks the field for that step and makes the matching dao call. Only a
 * successful response advances mIndex and calls updataView, which reconfigures the field, title
 * and button. The back key and the action-bar left button step back the same way, or close the
 * screen from step 0.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.StringUtil;
import com.project.base.BaseActivity;
import com.project.dao.ServerDao;

/**
 * 找回密码
 */
@SuppressLint("InflateParams")
public class ForgetPassWordActivity extends BaseActivity {

	/**
	 * Current step; titles, commic and updataView all index by it, so it must stay within 0..2.
	 */
	private int mIndex = 0;

	private String[] titles = new String[] {
			"找回密码1/3",
			"找回密码2/3",
			"找回密码3/3",};

	private CheckBox cbShowWord;
	private Button btnNext;
	private EditText editText;
	/**
	 * Values captured at each step; strPhone and strCode are sent again by later requests, so
	 * stepping back and re-entering overwrites them.
	 */
	private String strPhone, strCode, strWord;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.user_activity_forgetpassword, null);
	}

	public static void startActivity(Activity context) {
		Intent intent = new Intent(context,	ForgetPassWordActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initViews() {
		editText = (EditText) findViewById(R.id.editText);
		cbShowWord = (CheckBox) findViewById(R.id.cbShowPassword);
		btnNext = (Button) findViewById(R.id.btnNext);
		
		// Only reachable in step 2, where updataView shows the checkbox; switches between plain
		// and masked display without changing the text.
		cbShowWord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commic();
			}
		});
	}

	/**
	 * Dispatches on mIndex; an invalid entry shows a toast and leaves the step unchanged, so no
	 * request is made.
	 */
	private void commic() {
		switch (mIndex) {
		case 0:
			strPhone = editText.getText().toString();
			if (!StringUtil.isValidPhone(strPhone)) {
				showToast("无效手机号码，请重新输入");
				return;
			}
			getVerifyCode();
			break;
		case 1:
			strCode = editText.getText().toString();
			if (TextUtils.isEmpty(strCode)) {
				showToast("输入有误，请重新输入");
				return;
			}
			checkVerifyCode();
			break;
		case 2:
			strWord = editText.getText().toString();
			// The new password needs at least 6 characters, and the filter set in updataView caps
			// it at 20; for example "abc12" (5 characters) is rejected.
			if (TextUtils.isEmpty(strWord) || strWord.length() < 6) {
				showToast("输入有误，请重新输入");
				return;
			}
			updataPassword();
			break;
		default:
			break;
		}
	}

	private void getVerifyCode() {
		dao.getSmsCode(strPhone,ServerDao.Type_VerifyCode_SeekPassword, new RequestCallBack<String>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<String> result) {
				// On failure the step stays where it is and nothing is shown here.
				if (result.netMsg.success) {
					mIndex++;
					updataView();
				}
			}
		});
	}
	
	private void checkVerifyCode() {
		dao.checkVerifyCode(strPhone, strCode, new RequestCallBack<String>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<String> result) {
				if(result.netMsg.success){
					mIndex++;
					updataView();
				}
			}
		});
	}

	private void updataPassword() {
		dao.seekPass(strPhone, strCode, strWord, new RequestCallBack<String>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<String> result) {
				if (result.netMsg.success) {
					// Closes the screen once the server accepts the new password.
					context.finish();
				}
			}
		});
	}

	/**
	 * Each step case clears the field, so a previous step's value never carries over into the next
	 * input.
	 */
	private void updataView() {
		tvTitle.setText(titles[mIndex]);
		switch (mIndex) {
		case 0:
			editText.setText(null);
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
			editText.setHint("请输入手机号码");
			btnNext.setText("下一步");
			cbShowWord.setVisibility(View.GONE);
			break;
		case 1:
			editText.setText(null);
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			editText.setHint("请输入收到的验证码");
			btnNext.setText("下一步");
			cbShowWord.setVisibility(View.GONE);
			break;
		case 2:
			// The transformation is applied after the input type, so the password starts masked
			// until the checkbox is used.
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			editText.setText(null);
			editText.setHint("请重新设置密码");
			btnNext.setText("完成");
			cbShowWord.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN of back is handled; consuming it keeps the system from closing the
		// screen while an earlier step remains.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (mIndex == 0) {
					finish();
				} else {
					mIndex--;
					updataView();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setActionBarDetail() {
		// Mirrors onKeyDown: steps back one stage, or finishes from step 0.
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mIndex>0){
					mIndex--;
					updataView();
				}else{
					finish();
				}
			}
		});
	}
}
