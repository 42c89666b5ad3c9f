/*
 * Thin wrapper over private SharedPreferences files picked by name on each call. commit() writes
 * synchronously before each save or remove returns, and a fixed file holds the stored version
 * code.
 */
package com.project.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named SharedPreferences of the app.
 */
public class LocalDao {
	private static final String SP_Version = "version";
	private Context context;

	public LocalDao(Context context) {
		this.context = context;
	}

	/**
	 * Looked up again on every call; the file name is the caller's first argument.
	 */
	private SharedPreferences sp(String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void saveString(String name, String key, String value) {
		sp(name).edit().putString(key, value).commit();
	}

	public String getString(String name, String key, String defValue) {
		return sp(name).getString(key, defValue);
	}

	public void remove(String name, String key) {
		sp(name).edit().remove(key).commit();
	}

	public void saveCurrentVersions(int versionCode) {
		sp(SP_Version).edit().putInt(SP_Version, versionCode).commit();
	}

	/**
	 * Returns 0 when no version has ever been saved.
	 */
	public int getSaveVersion() {
		return sp(SP_Version).getInt(SP_Version, 0);
	}
}
