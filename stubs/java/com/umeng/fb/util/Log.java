// Stand-in for the Umeng feedback SDK's Log: writes to android.util.Log.
package com.umeng.fb.util;

public class Log {

	public static void b(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
