// Stand-in for the maker's base library com.heiyue.util: time formatting.
package com.heiyue.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/** Formats a time given in epoch seconds (as text) with the pattern; "" when it is not a number. */
	public static String getSimpleTimeMini(String seconds, String pattern) {
		try {
			long time = Long.parseLong(seconds.trim()) * 1000;
			return new SimpleDateFormat(pattern).format(new Date(time));
		} catch (RuntimeException e) {
			return "";
		}
	}
}
