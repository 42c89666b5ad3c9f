// Stand-in for the Umeng feedback SDK's Conversation: replies are kept in SharedPreferences; sync marks the
// user's replies as sent and receives no developer replies (there is no feedback server).
package com.umeng.fb.model;

import android.content.SharedPreferences;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	private static final String KEY = "conversation";

	private final SharedPreferences prefs;
	private final List<Reply> replies = new ArrayList<Reply>();

	public Conversation(SharedPreferences prefs) {
		this.prefs = prefs;
		try {
			JSONArray arr = new JSONArray(prefs.getString(KEY, "[]"));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				replies.add(new Reply(o.optString("content"), o.optString("type"), o.optString("status"), o.optLong("created_at")));
			}
		} catch (JSONException e) {
		}
	}

	public void addUserReply(String content) {
		replies.add(new Reply(content, Reply.TYPE_USER_REPLY, Reply.STATUS_NOT_SENT, System.currentTimeMillis()));
		save();
	}

	public void sync(SyncListener listener) {
		List<Reply> sent = new ArrayList<Reply>();
		for (Reply r : replies) {
			if (Reply.TYPE_USER_REPLY.equals(r.type) && !Reply.STATUS_SENT.equals(r.status)) {
				r.status = Reply.STATUS_SENT;
				sent.add(r);
			}
		}
		save();
		if (listener != null) {
			listener.onSendUserReply(sent);
			listener.onReceiveDevReply(new ArrayList<Reply>());
		}
	}

	private void save() {
		JSONArray arr = new JSONArray();
		try {
			for (Reply r : replies) {
				arr.put(new JSONObject().put("content", r.content).put("type", r.type).put("status", r.status).put("created_at", r.created_at));
			}
		} catch (JSONException e) {
		}
		prefs.edit().putString(KEY, arr.toString()).commit();
	}
}
