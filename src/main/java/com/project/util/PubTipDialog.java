/*
 * Builds and shows a two-button AlertDialog in one call and reports which button was pressed
 * through InsideLisenter. The listener may be null, in which case the choice is ignored.
 */
package com.project.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 通用提示框：标题、内容、副内容和两个按钮，左边回调 note(false)，右边回调 note(true)
 */
public class PubTipDialog {
	private Context context;
	private InsideLisenter lisenter;

	public PubTipDialog(Context context, InsideLisenter lisenter) {
		this.context = context;
		this.lisenter = lisenter;
	}

	/**
	 * subMsg 为空时不显示
	 */
	public void showdialog(String title, String msg, String subMsg,
			String strCancel, String strOk) {
		// Example: msg "A" and subMsg "B" give "A", a newline, then "B"; a null or empty subMsg
		// leaves just msg.
		String message = TextUtils.isEmpty(subMsg) ? msg : msg + "\n" + subMsg;
		// Each call builds a new dialog. Dismissing it with Back or an outside touch calls neither
		// listener branch.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (lisenter != null)
							lisenter.note(false);
					}
				})
				.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (lisenter != null)
							lisenter.note(true);
					}
				}).show();
	}

	public interface InsideLisenter {
		public void note(boolean isOK);
	}
}
