/*
 * Signs the user in either with phone and password or through a UMeng social login on Sina, WeChat
 * or QQ. Both paths end in loginCallBack, which stores the user and then sends a third-party user
 * without a phone to BindPhoneActivity, opens MyCardActivity, or sets RESULT_OK and finishes. The
 * isLoginByOther flag, set by the auth listener, steers that choice and stops third-party logins
 * from overwriting the saved prefill phone. finish is overridden to hide the keyboard and then
 * either exit when no account id is stored or bring IndexActivity to the top. Results from
 * registration (2), bind phone (3) and card (4) return through onActivityResult.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.heiyue.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.BaseActivity;
import com.project.bean.User;
import com.project.config.CacheManager;
import com.project.ui.mine.MyCardActivity;
import com.project.util.UMengUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * 登录界面
 * 
 */
@SuppressLint("InflateParams")
public class LoginActivity extends BaseActivity {

	private EditText etPhone;
	private EditText etPassword;
	
	private View btnLoginByQQ;
	private View btnLoginByWeChart;
	private View btnLoginBySina;
	
	private TextView tvForgetPassword;
	private TextView tvRegister;
	
	private Button btnLogin;
	private ImageView icon;
	
	private String phone;
	
	/**
	 * Set in the third-party onStart. It is cleared on error, cancel, a failed user info request,
	 * or the bind-phone redirect. While set, the phone is not saved for prefill, and an empty phone
	 * sends the user to the bind screen.
	 */
	private boolean isLoginByOther = false;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.user_activity_login, null);
	}

	/**
	 * 跳转到登录界面
	 * 
	 * @param context
	 */
	public static void startActivityForResult(Fragment context, int requestCode) {
		// With this overload the result is delivered to the fragment's onActivityResult, not the
		// activity's.
		Intent intent = new Intent(context.getActivity(), LoginActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转到登录界面
	 * 
	 * @param context
	 */
	public static void startActivityForResult(Activity context, int requestCode) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void initViews() {
		etPhone = (EditText) findViewById(R.id.etPhone);
		etPassword = (EditText) findViewById(R.id.etPassword);
		
		btnLogin = (Button) findViewById(R.id.btnLogin);
		
		btnLoginBySina = findViewById(R.id.tvLoginSina);
		btnLoginByWeChart = findViewById(R.id.tvLoginWeChat);
		btnLoginByQQ = findViewById(R.id.tvLoginQQ);
		
		tvForgetPassword = (TextView) findViewById(R.id.tvForgetPassword);
		tvRegister = (TextView) findViewById(R.id.tvregister);
		
		icon = (ImageView) findViewById(R.id.icon);
		
		//UMeng初始化
		UMengUtils.initPlatforms(context);
		
		// The saved phone is written by loginCallBack only after a successful phone login; a null
		// or empty value leaves the field blank.
		String lastLoginPhone = dao.getLastLoginPhone();
		if (!TextUtils.isEmpty(lastLoginPhone)) {
			etPhone.setText(lastLoginPhone);
		}

		// The avatar URL comes from dao.saveLastUserIcon in loginCallBack, so it shows whoever
		// logged in last by any method.
		String lastLoginIcon = dao.getLastUserIcon();
		if (!TextUtils.isEmpty(lastLoginIcon)) {
			ImageLoader.getInstance().displayImage(lastLoginIcon, icon, CacheManager.getLoginUserHeaderDisplay());
		}

		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});

		tvForgetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ForgetPassWordActivity.startActivity(context);
			}
		});

		tvRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 2 makes onActivityResult log in automatically with the returned
				// phone and password.
				RegistActivity.startActivityForResult(context, 2);
			}
		});
		
		btnLoginBySina.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UMengUtils.login(context, SHARE_MEDIA.SINA, loginOtherListener);
			}
		});
		
		btnLoginByWeChart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UMengUtils.initPlatforms(context);
				UMengUtils.login(context,SHARE_MEDIA.WEIXIN,loginOtherListener);
			}
		});
		
		btnLoginByQQ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UMengUtils.login(context, SHARE_MEDIA.QQ, loginOtherListener);
			}
		});
		
	}
	
	/**
	 * The third-party flow has two stages: the auth step yields the platform uid, then a second
	 * request fetches the profile, and only when both succeed is the server login sent through
	 * loginCallBack.
	 */
	private SocializeListeners.UMAuthListener loginOtherListener = new SocializeListeners.UMAuthListener() {

		public void onStart(SHARE_MEDIA platform) {
			isLoginByOther = true;
		}

		public void onError(SocializeException e, SHARE_MEDIA platform) {
			// Every failure branch resets the flag and closes the progress dialog, so a later
			// phone login is not handled as a third-party one.
			isLoginByOther = false;
			cancelProgressDialog();
		}

		public void onComplete(Bundle value, final SHARE_MEDIA platform) {
			
			LogOut.e(TAG, "---第三方平台返回的平台数据 〉〉"+platform);
			
			// The platform "uid" is sent to the server as the openid; it is final so the nested
			// data listener can use it.
			final String openid = value.getString("uid");
			UMengUtils.getLoginUserInfo(context, platform, new SocializeListeners.UMDataListener() {
				
				public void onStart() {
					
				}
				
				public void onComplete(int status, Map<String, Object> info) {
					
					LogOut.e(TAG, "---第三方平台返回的用户数据 〉〉"+info);
					// A non-success status or a null map ends the flow here, with no server
					// request and no message to the user.
					if (status != UMSocialService.ST_CODE_SUCCESSED || info == null) {
						isLoginByOther = false;
						cancelProgressDialog();
						return;
					}
					
					// Platforms use different keys: screen_name and profile_image_url are tried
					// first, then nickname and headimgurl; either value can still end up null.
					String nike = (String) info.get("screen_name");
					String icon = (String) info.get("profile_image_url");
					if (nike == null) {
						nike = (String) info.get("nickname");
					}
					if (icon == null) {
						icon = (String) info.get("headimgurl");
					}
					
					// Server codes per platform: Sina 2, WeChat 3, QQ 4; any other platform keeps
					// the default 2.
					int ttype = 2;
					if (platform == SHARE_MEDIA.SINA) {
						ttype = 2;
					}else if (platform == SHARE_MEDIA.WEIXIN){
						ttype = 3;
					}else if (platform == SHARE_MEDIA.QQ) {
						ttype = 4;
					}
					dao.loginOther(openid, nike, ttype, loginCallBack);
				}
			});
			
		}

		public void onCancel(SHARE_MEDIA platform) {
			isLoginByOther = false;
			cancelProgressDialog();
		}
	};
	
	/*************************************************** 网络请求 **********************************************************/
	private void login() {
		// Kept in a field so loginCallBack can save it for prefill. Third-party logins never set it.
		phone = etPhone.getText().toString();
		// Checks run in order: empty phone, phone format through StringUtil.isValidPhone, then
		// empty password; each failure shows a toast and sends no request.
		if (TextUtils.isEmpty(phone)) {
			showToast(R.string.error_phone_empty);
			return;
		}

		if (!StringUtil.isValidPhone(phone)) {
			showToast(R.string.error_phone_invalidate);
			return;
		}

		String password = etPassword.getText().toString();
		if (TextUtils.isEmpty(password)) {
			showToast(R.string.error_password_empty);
			return;
		}
		
		// Passes false as the last flag, while logins after registration pass true.
		dao.login(phone, password, loginCallBack, false);

	}

	/**
	 * Set by loginCallBack from the response and read in the same callback to choose the next
	 * screen.
	 */
	private User user;
	private RequestCallBack<User> loginCallBack = new RequestCallBack<User>() {

		@Override
		public void start() {
			
		}

		@Override
		public void finish(NetResponse<User> result) {
			// A failed response does nothing here: no toast and no navigation.
			if (result.netMsg.success) {
				// A success with null content still runs the code below: nothing is stored, a
				// third-party login goes to bind phone, and otherwise bcard is treated as "1".
				user = result.content;
				if (user != null) {
					// 保存登录信息
					dao.saveAccountId(user.id);
					dao.saveLoginFirst();
					dao.saveUser(user);
					dao.saveLastUserIcon(user.icon);//保存用户头像地址
				}

				// 保存登录用户手机号码，用于登录时候的快捷填写
				if (!TextUtils.isEmpty(phone) && !isLoginByOther) {
					dao.saveLastLoginPhone(phone);
				}
				
				//跳转到绑定手机号界面
				if (isLoginByOther && (user == null || TextUtils.isEmpty(user.phone))) {
					isLoginByOther = false;
					BindPhoneActivity.startActivity(LoginActivity.this.context,true,3);
				} else {
					String bcard = LoginActivity.this.user==null?"1":LoginActivity.this.user.bcard;
					//登录成功  跳转名片的判断
					if(!"2".equals(bcard) && TextUtils.isEmpty(dao.getLoginFirst())){
						MyCardActivity.startActivity(context, 4, 1, result.content.id,result.content.id);
					}else{
						setResult(RESULT_OK);
						context.finish();
					}
				}
			}
		}
	};
	
	@Override
	public void finish() {
		// Runs after super.finish, so the keyboard and dialog cleanup happen while the activity is
		// already finishing.
		super.finish();
		hideSoftInput(etPhone);
		hideSoftInput(etPassword);
		cancelProgressDialog();

		if (TextUtils.isEmpty(dao.getAccountid())) {// 没有登录
			// With no stored account id, leaving this screen exits instead of returning to the
			// caller.
			exit();
		} else {
			Intent intent = new Intent(context, IndexActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing IndexActivity in the
			// task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setActionBarDetail() {
		btnLeft.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cases 3 and 4 finish with RESULT_OK whatever resultCode arrives, so returning from bind
		// phone or the card screen by any route completes the login.
		switch (requestCode) {
		// 注册
		case 2:
			if (resultCode == RESULT_OK) {
				String phone = data.getStringExtra("phone");
				String pass = data.getStringExtra("pass");
				// Logs in only when both extras are non-empty; otherwise the screen stays as it
				// is.
				if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pass)) {
					dao.login(phone, pass, loginCallBack, true);
				}
			}
			break;
		case 3:
			setResult(RESULT_OK);
			context.finish();
			break;
		case 4:
			setResult(RESULT_OK);
			context.finish();
			break;
		}
	}

}
