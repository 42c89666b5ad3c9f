/*
 * Saves and reads string values in one private SharedPreferences file. Reading a key that is
 * absent writes the default back, so later reads return that first default even when a caller
 * passes a different one.
 */
package com.project.util;

import android.content.Context;
import android.content.SharedPreferences;

public class XmlUtil {
	private final static String CONST_SHARE = "xml_tools";
	/**
	 * 将value存储到xml当中
	 */
	public static void saveToXml(Context context, String key, String value) {
		if (context != null) {
			SharedPreferences share = context.getSharedPreferences(CONST_SHARE, Context.MODE_PRIVATE);
			// commit writes synchronously; a null context skips the save without error.
			share.edit().putString(key, value).commit();
		}
	}
	/**
	 * 从xml中取出存储的值
	 * @param defValue 如果没有存储，则保存并返回该值
	 */
	public static String getFromXml(Context context, String key, String defValue) {
		SharedPreferences share = context.getSharedPreferences(CONST_SHARE, Context.MODE_PRIVATE);
		String value = share.getString(key, null);
		// Only an absent key triggers the write-back; a stored empty string is returned as is.
		if (value == null) {
			saveToXml(context, key, defValue);
			return defValue;
		}
		return value;
	}
}
