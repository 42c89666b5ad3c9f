// Stand-in for the maker's base library com.heiyue.util: dimension conversions.
package com.heiyue.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DimenUtils {

	public static int dip2px(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + (dip < 0 ? -0.5f : 0.5f));
	}

	/** {width, height} of the screen in pixels. */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
