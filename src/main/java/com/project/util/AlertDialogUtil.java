/*
 * Builds an AlertDialog whose whole content is the given view without showing it; the caller shows
 * and dismisses it.
 */
package com.project.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class AlertDialogUtil {
	/**
	 * 以给定的 view 为内容的对话框，只创建不显示
	 */
	public static AlertDialog getAlertDialog(Context context, View view) {
		return new AlertDialog.Builder(context).setView(view).create();
	}
}
