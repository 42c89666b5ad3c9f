/*
 * Builds share titles and bodies from a numeric type, the sharer's name and the app's label. The
 * label is read once in the constructor.
 */
package com.project.util;

import android.content.Context;

/**
 * 分享的标题和内容 类型: 1.邀请好友 2.邀请团队成员 3.分享名片 5.分享产品库
 */
public class ShareTextUtil {
	private String appName;

	public ShareTextUtil(Context context) {
		appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * @param name     团队名称或产品库标题
	 * @param userName 分享人
	 */
	public String getShareTitle(int type, String name, String userName) {
		switch (type) {
		case 1:
			// Example: type 2 with name X gives userName followed by 邀请您加入团队「X」. The name argument
			// is used only for types 2 and 5.
			return userName + "邀请您加入" + appName;
		case 2:
			return userName + "邀请您加入团队「" + name + "」";
		case 3:
			return userName + "的名片";
		case 5:
			return userName + "分享了产品库「" + name + "」";
		}
		// Any other type, including 4, falls back to the bare app name, and getShareContent does
		// the same.
		return appName;
	}

	public String getShareContent(int type, String userName) {
		switch (type) {
		case 1:
			return "我是" + userName + "，我在" + appName + "建立了自己的人脉圈，快来加我为好友吧！";
		case 2:
			return "我是" + userName + "，快来" + appName + "加入我的团队吧！";
		case 3:
			return "这是" + userName + "在" + appName + "的名片，快来看看吧！";
		case 5:
			return userName + "在" + appName + "分享了好产品，快来看看吧！";
		}
		return appName;
	}
}
