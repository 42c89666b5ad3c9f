// Stand-in for the Umeng social SDK's UMSocialService: no platform clients here. Sign-in completes only for the
// account named by the system properties umeng.uid and umeng.name (both set), else it is cancelled; a share completes.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	public static final int ST_CODE_SUCCESSED = 200;
	public static final int ST_CODE_FAILED = -1;

	UMSocialService() {
	}

	private static boolean hasAccount() {
		return !TextUtils.isEmpty(System.getProperty("umeng.uid")) && !TextUtils.isEmpty(System.getProperty("umeng.name"));
	}

	/**
	 * There are no platform apps to register with; the app keys are only logged.
	 */
	public void addPlatform(SHARE_MEDIA platform, String appId, String appKey) {
		Log.e("UMSocialService", platform + " " + appId);
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		if (hasAccount()) {
			Bundle value = new Bundle();
			value.putString("uid", System.getProperty("umeng.uid"));
			listener.onComplete(value, platform);
		} else {
			listener.onCancel(platform);
		}
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		Map<String, Object> info = new HashMap<String, Object>();
		if (hasAccount()) {
			info.put("uid", System.getProperty("umeng.uid"));
			info.put("screen_name", System.getProperty("umeng.name"));
		}
		listener.onComplete(hasAccount() ? ST_CODE_SUCCESSED : ST_CODE_FAILED, info);
	}

	public void postShare(Context context, SHARE_MEDIA platform, String title, String text, String url, String imageUrl,
			SocializeListeners.SnsPostListener listener) {
		Log.e("UMSocialService", platform + ": " + title + " / " + text + " / " + url + " / " + imageUrl);
		if (listener != null) {
			listener.onStart();
		}
		Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
		if (listener != null) {
			listener.onComplete(platform, ST_CODE_SUCCESSED);
		}
	}

	/**
	 * No platform app answers here, so there is no result to hand on.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
