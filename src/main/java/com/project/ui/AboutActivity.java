/*
 * About screen that supplies its layout, bar title and version text through BaseActivity's hooks;
 * initData has nothing to load.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.util.DeviceUtil;
import com.project.base.BaseActivity;

public class AboutActivity extends BaseActivity {

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, AboutActivity.class));
	}

	@Override
	@SuppressLint("InflateParams")
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.pub_activity_about, null);
	}

	@Override
	protected void setActionBarDetail() {
		tvTitle.setText("关于我们");
	}

	@Override
	protected void initViews() {
		TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
		// Reads versionName from the app's own package info and prefixes it with 版本 and a space.
		tvVersion.setText("版本 " + DeviceUtil.getMPackageInfo(context).versionName);
	}

	@Override
	protected void initData() {
	}
}
