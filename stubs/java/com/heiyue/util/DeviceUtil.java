// Stand-in for the maker's base library com.heiyue.util: device and package facts.
package com.heiyue.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DeviceUtil {

	/** The app's own PackageInfo (versionCode, versionName); an empty one if the system does not know the package. */
	public static PackageInfo getMPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return new PackageInfo();
		}
	}
}
