/*
 * Changes the password by sending the old and new values together with the account id, and closes
 * the screen once the server reports success. initData binds the views first. If a cached user's
 * phone fails StringUtil.isValidPhone, initData opens BindPhoneActivity in its non-register mode
 * with request code 2. onActivityResult then closes this screen unless that bind returns
 * RESULT_OK. Each password field has its own checkbox that switches it between masked and plain
 * text.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.StringUtil;
import com.project.base.BaseActivity;
import com.project.bean.User;

@SuppressLint("InflateParams")
public class ChangePassWordActivity extends BaseActivity {
	private EditText edPassOld, edPassNew;
	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.user_activity_chang_password, null);
	}
	
	public static void startActivity(Activity context) {
		Intent intent = new Intent(context,ChangePassWordActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Left empty because the fields are looked up in initData instead.
	 */
	@Override
	protected void initViews() {
		
	}
	
	private void updataPassWord(){
		String pwOld = edPassOld.getText().toString();
		String pwNew = edPassNew.getText().toString();
		// Only emptiness is checked here, with no 6 to 20 length range as on the bind screen.
		if(TextUtils.isEmpty(pwOld)||TextUtils.isEmpty(pwNew)){
			showToast("输入有误，请重新输入");
			return;
		}
		// Nothing happens on start or on failure, so the screen stays open unless the response
		// reports success.
		dao.upPass(dao.getAccountid(), pwOld, pwNew, new RequestCallBack<String>() {
			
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 2:
				// Leaving the required bind with any result other than RESULT_OK closes the
				// password screen as well.
				if(resultCode!=RESULT_OK){
					finish();
				}
				break;
		}
	}
	
	@Override
	protected void initData() {
		edPassOld = (EditText) findViewById(R.id.edPassWordOld);
		edPassNew = (EditText) findViewById(R.id.edPassWordNew);
		User user = dao.getCacheUser();
		// A null cached user skips the bind prompt entirely.
		if(user!=null&&!StringUtil.isValidPhone(user.phone)){
			BindPhoneActivity.startActivity(context,false,2);
		}
		findViewById(R.id.btnCommic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updataPassWord();
			}
		});
		((CheckBox)findViewById(R.id.cbShowPasswordOld)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					edPassOld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					edPassOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		((CheckBox)findViewById(R.id.cbShowPasswordNew)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					edPassNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					edPassNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
	}
	
	@Override
	protected void setActionBarDetail() {
		
	}
}
