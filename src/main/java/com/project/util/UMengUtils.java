/*
 * Wraps one shared social controller, created once per process, for third-party login, sharing and
 * update checks. initPlatforms registers five platforms with their credentials. login,
 * getLoginUserInfo and share then act on the platform passed to them. onSSOActivityResult hands an
 * activity result back to the controller. The update check runs separately and reports through
 * OnCheckUpdateListener.
 */
package com.project.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.project.dao.ServerDao;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateStatus;

/**
 * 友盟：第三方登录、分享、版本更新
 */
public class UMengUtils {
	private static final String DESCRIPTOR = "com.umeng.share";
	/**
	 * Static, so every method works on the same controller and platforms added once stay
	 * registered for all later calls.
	 */
	private static final UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);

	/**
	 * 初始化登录及分享平台
	 */
	public static void initPlatforms(Context context) {
		// Each platform is added with an id or key and its secret; QQ and QZONE share one pair, as
		// do WEIXIN and WEIXIN_CIRCLE.
		mController.addPlatform(SHARE_MEDIA.QQ, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		mController.addPlatform(SHARE_MEDIA.QZONE, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		mController.addPlatform(SHARE_MEDIA.WEIXIN, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		mController.addPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		mController.addPlatform(SHARE_MEDIA.SINA, "YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
	}

	/**
	 * 第三方登录，授权结果交给listener
	 */
	public static void login(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		// The outcome of the authorization goes only to the given listener.
		mController.doOauthVerify(context, platform, listener);
	}

	/**
	 * 获取第三方平台的用户信息（授权成功后调用）
	 */
	public static void getLoginUserInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		mController.getPlatformInfo(context, platform, listener);
	}

	/**
	 * 分享到第三方平台。dao不为空时（产品库分享），分享成功后增加产品库的分享次数
	 */
	public static void share(String title, String content, String url, String imgPath,
			final SocializeListeners.SnsPostListener listener, Activity activity,
			final ServerDao dao, final String proLibDid, SHARE_MEDIA platform) {
		// The wrapper runs the share-count step before forwarding, then passes start and
		// completion on to listener, which may be null.
		mController.postShare(activity, platform, title, content, url, imgPath, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				if (listener != null) listener.onStart();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode) {
				// Counts only a successful share, and only when both dao and proLibDid are given;
				// the count call passes no callback.
				if (eCode == UMSocialService.ST_CODE_SUCCESSED && dao != null && !TextUtils.isEmpty(proLibDid)) {
					dao.addShareNum(proLibDid, null);
				}
				if (listener != null) listener.onComplete(platform, eCode);
			}
		});
	}

	/**
	 * SSO授权回调，在onActivityResult中调用
	 */
	public static void onSSOActivityResult(int requestCode, int resultCode, Intent data) {
		mController.authorizeCallBack(requestCode, resultCode, data);
	}

	/**
	 * 检查更新，结果交给listener
	 */
	public static void checkUpdate(Context context, final OnCheckUpdateListener listener) {
		// The update listener is global to the update agent, so this replaces any earlier one.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus) {
				// Cleared on the first reply, so a later update check started elsewhere does not
				// call this listener.
				UmengUpdateAgent.setUpdateListener(null);
				// Any status other than UpdateStatus.Yes, such as no update or a timeout, reports
				// false.
				if (listener != null) listener.hasUpdate(updateStatus == UpdateStatus.Yes);
			}
		});
		UmengUpdateAgent.update(context);
	}

	public interface OnCheckUpdateListener {
		void hasUpdate(boolean hasUpdate);
	}
}
