/*
 * Collects a feedback message and submits it through the Umeng feedback library's default
 * conversation, together with the cached user's phone and name. initData reads the user and
 * creates the conversation and the agent before wiring the submit button, so both exist when
 * commic runs. On submit, the contact details are stored on the agent and uploaded on a background
 * thread. The text is then added as a user reply and the conversation is synced, and the screen
 * closes once the developer-reply callback fires.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dabazhuayu.bayu.R;
import com.heiyue.util.LogOut;
import com.project.base.BaseActivity;
import com.project.bean.User;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class FeedBackActivity extends BaseActivity {

	private EditText edContent;
	private FeedbackAgent agent;
	private Conversation con;

	private String phone;
	private String name;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.user_activity_feedback,
				null);
	}

	public static void startActivity(Context context, int type) {
		Intent intent = new Intent(context, FeedBackActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initViews() {
		edContent = (EditText) findViewById(R.id.edit);
	}

	private void commic() {
		// Empty text stops here with a toast; otherwise contact info is attached before the reply
		// is added and synced.
		String content = edContent.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showToast("输入有误，请重新输入");
			return;
		}
		setUserInfo();
		con.addUserReply(content);
		con.sync(new SyncListener() {
			@Override
			public void onSendUserReply(List<Reply> arg0) {
			}

			@Override
			public void onReceiveDevReply(List<Reply> arg0) {
				// The success toast and finish happen in the developer-reply callback, not in
				// onSendUserReply.
				showToast("信息提交成功");
				finish();
			}
		});
	}

	/**
	 * 设置用户信息
	 */
	private void setUserInfo() {
		// Reuses the agent's existing user info and contact map when present and overwrites only
		// the phone and name keys, so other stored contact entries are kept.
		UserInfo info = agent.getUserInfo();
		if (info == null) {
			info = new UserInfo();
		}
		Map<String, String> contact = info.getContact();
		if (contact == null) {
			contact = new HashMap<String, String>();
		}
		contact.put("phone", phone);
		contact.put("name", name);
		info.setContact(contact);

		agent.setUserInfo(info);
		// updateUserInfo runs on a new thread so the UI thread is not blocked; its result is only
		// logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean result = agent.updateUserInfo();
				LogOut.d(TAG, " result:" + result);
			}
		}).start();
	}

	@Override
	protected void initData() {
		// Requires a cached user; its phone and name are sent with every submission.
		User cacheUser = dao.getCacheUser();
		phone = cacheUser.phone;
		name = cacheUser.user;

		// The conversation and the agent come from two separate FeedbackAgent instances: commic
		// uses the conversation, and setUserInfo uses the agent.
		con = new FeedbackAgent(this).getDefaultConversation();
		agent = new FeedbackAgent(context);

		findViewById(R.id.btnCommic).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commic();
					}
				});
	}

	@Override
	protected void setActionBarDetail() {

	}

}
