/*
 * Handles fixes from the location proxy. A non-null fix whose error code is 0 is copied into a
 * LocationInfo, its coordinates are optionally saved through ServerDao, and both the raw fix and
 * the LocationInfo are handed to an OnLocationListener if one is set. Any other fix is only logged
 * as a failure. Only the constructors that take a callback or a save flag create the dao, so a
 * listener built from a context alone never saves, whatever its flag says.
 */
package com.project.service;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.heiyue.util.LogOut;
import com.project.dao.ServerDao;

/**
 * 高德定位监听
 */
public class LocationListener implements AMapLocationListener {

	private Context mContext;
	private ServerDao dao;
	private  OnLocationListener mLocationListener;
	/**
	 * Defaults to true, so the context-plus-callback constructor saves each successful fix.
	 */
	private boolean mIsSaveLocationInfo = true;// 是否保存位置信息
	

	
	/**
	 * No dao and no callback, so a successful fix is only logged.
	 */
	public LocationListener(Context mContext) {
		super();
		this.mContext = mContext;
	}
	/**
	 * This constructor and the ones taking the save flag create a dao. With the first constructor,
	 * fixes are not saved.
	 */
	public LocationListener(Context context, OnLocationListener mLocationListener) {
		super();
		this.mContext = context;
		dao = new ServerDao(mContext);
		this.mLocationListener = mLocationListener;
	}
	public LocationListener(Context mContext, boolean isSaveLocationInfo) {
		super();
		this.mContext = mContext;
		this.mIsSaveLocationInfo = isSaveLocationInfo;
		dao = new ServerDao(mContext);
	}
	
	public LocationListener(Context context,boolean isSaveLocationInfo,  OnLocationListener mLocationListener) {
		super();
		this.mContext = context;
		this.mIsSaveLocationInfo = isSaveLocationInfo;
		dao = new ServerDao(mContext);
		this.mLocationListener = mLocationListener;
	}
	public boolean isSaveLocationInfo() {
		return mIsSaveLocationInfo;
	}
	/**
	 * Has effect only for instances that have a dao.
	 */
	public void setSaveLocationInfo(boolean mSaveLocationInfo) {
		this.mIsSaveLocationInfo = mSaveLocationInfo;
	}

	public OnLocationListener getLocationListener() {
		return mLocationListener;
	}

	public void setOnLocationListener(OnLocationListener mLocationListener) {
		this.mLocationListener = mLocationListener;
	}
	
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		
		// Only a fix with exception code 0 counts as a success; null and nonzero codes go to the
		// failure log.
		if(amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0){
			
			LocationInfo locaInfo = new LocationInfo();
			locaInfo.lon = amapLocation.getLongitude();//高德定位返回经度
			locaInfo.lat = amapLocation.getLatitude();//高德定位返回纬度
			
			// 只有部分构造方法会创建dao
			if (dao != null && mIsSaveLocationInfo) {
				// Coordinates are saved as strings built by concatenation, for example 116.35
				// becomes "116.35", before the address fields are filled in.
				dao.saveLocation(locaInfo.lon+"", locaInfo.lat+"");
			}
			
			locaInfo.province = amapLocation.getProvince();//省份信息
			locaInfo.city = amapLocation.getCity();// 城市信息
			locaInfo.cityCode = amapLocation.getCityCode();// 城市编码
			locaInfo.district = amapLocation.getDistrict();// 区(县)信息
			locaInfo.adCode = amapLocation.getAdCode();// 区域编码
			locaInfo.street = amapLocation.getStreet();//街道信息
			locaInfo.address = amapLocation.getAddress();// 详细地址信息
			// Converted to text with + "", for example 0.0 becomes "0.0".
			locaInfo.speed = amapLocation.getSpeed() + "";//速度 
			locaInfo.bearing = amapLocation.getBearing() + "";// 方向 
			
			// The callback is optional; without it the fix is still saved and logged.
			if (mLocationListener != null) {
				mLocationListener.setLocationChanged(amapLocation, locaInfo);
			}
			LogOut.d("   高德定位：", "LocationListener>>>定位成功>>"+locaInfo.toString());
			
		}else {
			LogOut.d("   高德定位：", "LocationListener>>>定位失败");
		}
		
	}
	
	/**
	 * Receives the raw fix together with the filled LocationInfo after each successful fix.
	 */
	public interface OnLocationListener{
		public void setLocationChanged(AMapLocation amapLoc,LocationInfo locationInfo);
	}


}
