/*
 * Settings screen that shows the installed version name and handles its buttons in onClick. The
 * handled buttons open password change, feedback and about screens, clear the image disk cache
 * after confirmation, check for updates, and log out. Logout unbinds the push ID, clears the
 * stored account, closes this screen and opens login.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.ui.ActionSheetDialog;
import com.heiyue.util.DeviceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.base.BaseActivity;
import com.project.util.UMengUtils;

public class SettingsActivity extends BaseActivity {
	/** 跳转向此界面：最普通的 */
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, SettingsActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	@SuppressLint("InflateParams")
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.user_activity_settings, null);
	}
	
	@Override
	protected void initViews() {
		TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
		// versionName is read from this app's own package info.
		tvVersion.setText(DeviceUtil.getMPackageInfo(context).versionName);
	}
	
	@Override
	protected void initData() {
	}
	
	@Override
	public void onClick(View v) {
		// The base class's click handling runs first; ids not listed below are ignored here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btnChangePassWord:
				ChangePassWordActivity.startActivity(context);
				break;
			case R.id.benClearCache:
				showMDialog("清除缓存", "确认清除缓存吗?", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE: //点击了确定按钮:
								// Only the positive button clears anything, and only ImageLoader's
								// disk cache.
								ImageLoader.getInstance().clearDiskCache();
								break;
							case DialogInterface.BUTTON_NEGATIVE://点击了取消按钮
								break;
						}
					}
				});
				break;
			case R.id.btnFeedBack:
				FeedBackActivity.startActivity(context, 0);
				break;
			case R.id.btnAbout:
				AboutActivity.startActivity(context);
				break;
			case R.id.btnCheckVersion:
				checkUpdate();
				break;
			case R.id.btnExit:
				new ActionSheetDialog(context).builder().setTitle("确定要退出登录").addSheetItem("退出", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// getAccountid() is read here, before clearAccountId runs, so this call
						// still carries the current account.
						dao.bindJPushID(dao.getAccountid(), "0",null);
						dao.clearAccountId();
						context.finish();
						LoginActivity.startActivityForResult(context, 0);
					}
				}).show();
				break;
		}
	}
	
	private void checkUpdate() {
		// The progress dialog stays until the update callback fires, whichever way it answers.
		showProgressDialog();
		UMengUtils.checkUpdate(context, new UMengUtils.OnCheckUpdateListener() {
			@Override
			public void hasUpdate(boolean hasUpdate) {
				cancelProgressDialog();
				// The toast shows only when there is no update and the screen is not already
				// closing.
				if (!hasUpdate && !isFinishing()) showToast("当前为最新版");
			}
		});
	}
	
	@Override
	protected void setActionBarDetail() {
	}
}
