/*
 * Collects a complaint text for one record id taken from the launching intent and submits it
 * through the shared dao. The caller starts it with startActivityForResult. initData reads the id
 * and wires the submit button, and commic checks the text and sends it. A successful response
 * returns RESULT_OK and closes the screen, so the caller sees the outcome in onActivityResult.
 */
package com.project.ui.xieyi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.base.BaseActivity;

@SuppressLint("InflateParams")
public class ComplainActivity extends BaseActivity {

	private String aid;
	private EditText edCOntent;

	public static void startActivity(Activity activity, String aid,
			int requestCode) {
		Intent intent = new Intent(activity, ComplainActivity.class);
		intent.putExtra("aid", aid);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected View setContentLayoutView() {
		return LayoutInflater.from(context).inflate(
				R.layout.xieyi_activity_complain, null);

	}

	@Override
	protected void setActionBarDetail() {

	}

	@Override
	protected void initViews() {
		edCOntent = (EditText) findViewById(R.id.edit);
	}

	@Override
	protected void initData() {
		aid = getIntent().getStringExtra("aid");
		findViewById(R.id.btnCommic).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commic();
			}
		});
	}

	private void commic() {
		String desc = edCOntent.getText().toString();
		// Text shorter than 8 characters only shows a toast and sends nothing; for example, a
		// 7-character entry is rejected and an 8-character one is sent.
		if (TextUtils.isEmpty(desc) || desc.length() < 8) {
			showToast("输入有误，请重新输入");
		} else {
			dao.complaintJiafang(aid, dao.getAccountid(), desc,
					new RequestCallBack<String>() {

						@Override
						public void start() {
						}

						@Override
						public void finish(NetResponse<String> result) {
							// On a failed response nothing happens, so the screen stays open with
							// the typed text still in place.
							if (result.netMsg.success) {
								setResult(RESULT_OK);
								context.finish();
							}
						}
					});
		}
	}
}
