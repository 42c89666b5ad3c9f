// Stand-in for the maker's base library com.heiyue.util: logging.
package com.heiyue.util;

import android.util.Log;

public class LogOut {
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
