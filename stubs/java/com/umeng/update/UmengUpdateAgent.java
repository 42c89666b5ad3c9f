// Stand-in for the Umeng update SDK's UmengUpdateAgent: an update check always reports "no update" to the listener set.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private static UmengUpdateListener updateListener;

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void update(Context context) {
		if (updateListener != null) {
			updateListener.onUpdateReturned(UpdateStatus.No);
		}
	}
}
