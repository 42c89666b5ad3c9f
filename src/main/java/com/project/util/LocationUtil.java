/*
 * Gets the device position and pushes it to the server. getLocationByGps registers a listener
 * that, on its first fix, stops updates, stores the coordinates through ServerDao and sends them
 * with the account id. getLocationBgWifi attaches that same listener to the network provider.
 * getLocationBySim only reads and logs the serving cell identifiers.
 */
package com.project.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.project.dao.ServerDao;

public class LocationUtil {
	private Context context;	
	private ServerDao dao;
	private LocationManager locationManager;
	private LocationListener locationListener;
	public LocationUtil(Context context) {
		this.context = context;
		dao = new ServerDao(context);
	}
	
	public void getLocation() {
	}
	
	/**
	 * Must run before getLocationBgWifi, which reuses locationManager and locationListener created
	 * here. With 0 ms and 0 m, the first fix is delivered; the listener then stops the updates. A
	 * new call replaces the listener of the previous one.
	 */
	public void getLocationByGps() {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		// 定位提供者改变监听器
		locationListener = new LocationListener() {
			// 位置有变化执行
			public void onLocationChanged(Location location) {
				Log.e("onLocationChanged", location.getLatitude()+",,"+location.getLongitude());
				// Unregistering inside the callback makes this a one-shot fix; removeUpdates drops
				// the listener from every provider, so a network registration made by
				// getLocationBgWifi ends here too.
				locationManager.removeUpdates(this);
				
				String strLatitude = location.getLatitude()+"";
		    	String strLongitude = location.getLongitude()+"";
		    	// Both DAO calls take longitude before latitude, the reverse of the order in the
		    	// log line above.
		    	dao.saveLocation(strLongitude,strLatitude);
		    	dao.updataUserLocation(dao.getAccountid(), strLongitude, strLatitude,null);
			}
			// 定位提供者状态改变执行
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
			// provider被enable时触发此函数，比如GPS被打开
			public void onProviderEnabled(String provider) {
			}
			// provider被disable时触发此函数，比如GPS被关闭
			public void onProviderDisabled(String provider) {
			}
		};
		// 参数1，设备：有GPS_PROVIDER和NETWORK_PROVIDER两种
		// 参数2，位置信息更新周期，单位毫秒
		// 参数3，位置变化最小距离：当位置距离变化超过此值时，将更新位置信息
		// 参数4，监听
		// 备注：参数2和3，如果参数3不为0，则以参数3为准；参数3为0，则通过时间来定时更新；两者为0，则随时刷新
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
	}
	
	public void getLocationBgWifi() {
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
	}
	
	public void getLocationBySim() throws Exception{
		TelephonyManager mTelNet = (TelephonyManager) context .getSystemService(Context.TELEPHONY_SERVICE); 
		GsmCellLocation location = (GsmCellLocation) mTelNet.getCellLocation();
		// A null cell location fails fast with a checked Exception; the cast assumes a GSM
		// location, and any other cell type throws ClassCastException.
		if(location==null) throw new Exception("获取基站信息失败");
		String operator = mTelNet.getNetworkOperator();
		Log.e("基站信息", operator);
		
		// The operator string is split by position: for a value such as 12345, mcc is 123 and mnc
		// is 45. A string shorter than five characters throws StringIndexOutOfBoundsException.
		String mcc = operator.substring(0, 3);
		String mnc = operator.substring(3, 5);
		int cid = location.getCid();
		int lac = location.getLac();
		Log.e("具体基站信息", "mcc="+mcc+",mnc="+mnc+",lac="+lac+",cid="+cid);
	}
}
