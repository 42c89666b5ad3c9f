/*
 * Splash screen that routes the user 1.5 seconds after its views are set up: to the guide screen
 * when the installed version code is newer than the saved one, otherwise to login or to the main
 * screen depending on whether an account id is stored. It also saves the server host and clears
 * the stored account id when the encoded host differs from the saved value, so a host change
 * forces a new login. Login results return through onActivityResult, which opens the main screen.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.DeviceUtil;
import com.heiyue.util.LogOut;
import com.project.base.BaseActivity;
import com.project.bean.User;
import com.project.dao.LocalDao;

import java.util.Timer;

@SuppressLint("InflateParams")
public class LauncherActivity extends BaseActivity {

	private static int[] imgs = new int[] {
		R.drawable.launch1,
		R.drawable.launch2,
		R.drawable.launch3,
		R.drawable.launch4,
		R.drawable.launch5,
		R.drawable.launch6,
		R.drawable.launch7,
		R.drawable.launch8,
		R.drawable.launch9,
		R.drawable.launch10,
		R.drawable.launch11
	};

	/**
	 * Delay in milliseconds before startAct routes the user.
	 */
	private static int Time_Start_Delayed = 1500;

	private ImageView movieView;
	private Timer timer ;
	private int index ;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(index<=imgs.length-1){
				movieView.setImageResource(imgs[index]);
			} else {
				timer.cancel();
				startAct();
			}
		};
	};
	
	public static void startActivity(Activity context) {
		Intent intent = new Intent(context,	LauncherActivity.class);
		// CLEAR_TOP removes the activities above an existing launcher instance.
		intent.putExtra("exit", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	private void startAct() {
		handler.postDelayed(new Runnable() {
			public void run() {
				PackageInfo packageInfo = DeviceUtil.getMPackageInfo(context);
				int currVersion = packageInfo.versionCode;
				LocalDao localDao = new LocalDao(context);
				int lastVersion = localDao.getSaveVersion();
				
				// For example, a saved version of 3 and an installed version of 4 open the guide
				// screen.
				if(lastVersion < currVersion){
					startActivity(new Intent(context,LauncherGuiderActivity.class));
					finish();
				}else{
					if(TextUtils.isEmpty(dao.getAccountid())) {
						//如果没有登录
						LoginActivity.startActivityForResult(context,1);
					} else {
						openMain();
					}
				}
			}
		}, Time_Start_Delayed);
	}
	
	@Override
	protected View setContentLayoutView() {
		return LayoutInflater.from(context).inflate(R.layout.pub_activity_launch, null);
	}

	@Override
	protected void initViews() {
		movieView = (ImageView) findViewById(R.id.movie);

		startAct();
		
		String registrationID = JPushInterface.getRegistrationID(context);
		LogOut.d(TAG, " registrationID :"+registrationID);

		String host = "http://api.server.example/api.php";
		String encodedHost = dao.getPasswordEncode(host);
		// The stored host is compared in the encoded form that getPasswordEncode produces.
		if(!encodedHost.equals(dao.getHost())){
			dao.clearAccountId();
		}
		dao.saveHost(host);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				openMain();
				break;
			case 2:
				// Request code 2 returns a phone number and password in its extras, which are used
				// to log in before opening the main screen; a failed login leaves the user on this
				// screen.
				String phone = data.getStringExtra("phone");
				String pass = data.getStringExtra("pass");
				dao.login(phone, pass, new RequestCallBack<User>() {
					@Override
					public void start() {
					}
					@Override
					public void finish(NetResponse<User> result) {
						if(result.netMsg.success){
							openMain();
						}
					}
				}, true);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		// Reports the session start and end to the JPush SDK around the usual lifecycle calls.
		JPushInterface.onResume(context);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(context);
		super.onPause();
	}
	
	@Override
	protected void initData() {
	}

	@Override
	protected void setActionBarDetail() {
		actionBarView.setVisibility(View.GONE);
	}
}
