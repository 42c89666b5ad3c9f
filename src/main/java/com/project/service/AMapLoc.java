/*
 * Requests "lbs" location updates from the proxy as soon as it is constructed and hands each
 * accepted fix to an AACallback, together with a text summary built from the fix. When
 * mLocContinue is false, only the first non-null fix is delivered and updates are then stopped.
 * When it is true, every non-null fix is delivered. A runnable posted on the handler fires 10
 * seconds after start and stops updates if no fix has arrived by then. Both settings are static
 * and shared by all instances.
 */
package com.project.service;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.heiyue.util.LogOut;

/**
 * 网络定位，高德是结合wifi、gps、基站，可以强制gps定位
 */
public class AMapLoc implements AMapLocationListener, Runnable {

	/**
	 * Read on every fix, so changing it affects every live instance at once.
	 */
	public static boolean mLocContinue = false; // 是否持续定位
	/**
	 * Read only in initLocation, so a new value applies only to instances built afterwards; 10
	 * becomes a 10000 ms interval.
	 */
	public static int mLocDiffSec = 10; // 持续定位间隔时间 --秒

	private static String TAG = "AMapLoc";

	/**
	 * Both fields must be set before initLocation runs, because the proxy is obtained with this
	 * context.
	 */
	Context context;
	AACallback callback;

	private Handler handler = new Handler();

	// 定位服务类。此类提供单次定位、持续定位、地理围栏、最后位置相关功能
	private LocationManagerProxy mAMapLocManager = null;

	public AMapLoc(Context context, AACallback callback) {

		this.context = context;
		this.callback = callback;
		debug("\n---------AMap Loc----------\n");
		initLocation();
	}

	/**
	 * Guards single mode so that only one callback is made even if another fix arrives before
	 * removal takes effect.
	 */
	private boolean mHasLocated = false;

	/**
	 * 注销定位
	 */
	public void unRegLocation() {
		stopLocation();
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {

		mAMapLocManager = LocationManagerProxy.getInstance(context);
		if (mAMapLocManager != null) {
			/**
			 * 第一个参数是定位provider，第二个参数是时间间隔（毫秒），第三个参数距离间隔单位是米，第四个参数是定位监听者
			 */

			mAMapLocManager.requestLocationUpdates(
					"lbs",
					mLocDiffSec * 1000, 10, this);
			System.out.println("  [amap] start...");

		} else {
			System.out.println("  [amap] start error!!!!!!!!!!!!!");
		}

		// 超时后若仍未定位成功则停止定位
		handler.postDelayed(this, 10000);
	}

	private void stopLocation() {
		freeListener();
	}

	/**
	 * Nulls the proxy after destroying it, so a second stop, for example from run() after a
	 * successful fix, skips removal.
	 */
	private void freeListener() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
			debug("________stop amap loc_______");
		}
		mAMapLocManager = null;

	}

	private AMapLocation aMapLocation;

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {

		String res = "";

		if (location != null) {
			// Any non-null fix is recorded here, and run() checks it to decide whether to stop.
			aMapLocation = location;// 判断超时机制

			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();

			String cityCode = "";
			String desc = "";
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}

			// Stays empty when location is null; otherwise it joins coordinates, accuracy in
			// metres, provider and address fields.
			res = "定位成功:(" + geoLng + "," + geoLat + ")" + "\n精    度    :"
					+ location.getAccuracy() + "米" + "\n定位方式:"
					+ location.getProvider() + "\n城市编码:" + cityCode + "\n位置描述:"
					+ desc + "\n省:" + location.getProvince() + "\n市:"
					+ location.getCity() + "\n区(县):" + location.getDistrict()
					+ "\n城市编码:" + location.getCityCode() + "\n区域编码:"
					+ location.getAdCode();
		}

		if (!mLocContinue) {
			if (!mHasLocated && location != null) {

				mHasLocated = true;
				debug(">>>>>>AMap Location:" + location.getLatitude() + ","
						+ location.getLongitude());
				callback.exec(location, location.getLongitude(),
						location.getLatitude(), res);
				// Stops after the first delivered fix, so no further updates reach this listener.
				stopLocation();
			}
		} else {
			if (location != null) {

				callback.exec(location, location.getLongitude(),
						location.getLatitude(), res);
			}

		}

	}

	private void debug(String string) {
		LogOut.e(TAG, string);
	}

	@Override
	public void run() {

		// Only stops when no fix has arrived; after a fix, updates keep running in continuous
		// mode.
		if (aMapLocation == null) {
			debug("22秒内还没有定位成功，停止定位");
			stopLocation();// 销毁掉定位
		}

	}

	public interface AACallback {

		/**
		 * 执行定位回调
		 * @param location
		 * @param lon
		 * @param lat
		 * @param addr
		 */
		public void exec(AMapLocation location, double lon, double lat,
						 String addr);

	}

}
