// Stand-in for the Umeng feedback SDK's FeedbackAgent: the conversation and the user's contact stay on the device (SharedPreferences).
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {

	public static final String PREFS = "umeng_feedback";
	private static final String KEY_USER_INFO = "user_info";

	private final Context context;
	private UserInfo userInfo;

	public FeedbackAgent(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public Conversation getDefaultConversation() {
		return new Conversation(prefs());
	}

	public UserInfo getUserInfo() {
		if (userInfo != null) {
			return userInfo;
		}
		String s = prefs().getString(KEY_USER_INFO, null);
		if (s == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(s);
			Map<String, String> contact = new HashMap<String, String>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String k = keys.next();
				contact.put(k, json.optString(k));
			}
			UserInfo info = new UserInfo();
			info.setContact(contact);
			return info;
		} catch (JSONException e) {
			return null;
		}
	}

	public void setUserInfo(UserInfo info) {
		userInfo = info;
	}

	/**
	 * Stores the info given to setUserInfo; there is no feedback server to send it to.
	 */
	public boolean updateUserInfo() {
		if (userInfo == null || userInfo.getContact() == null) {
			return false;
		}
		return prefs().edit().putString(KEY_USER_INFO, new JSONObject(userInfo.getContact()).toString()).commit();
	}
}
