/*
 * Unbound service that requests "lbs" updates every 5 minutes or 5 metres with GPS enabled, and
 * uploads each usable fix for the account id held by ServerDao. A fix passes from the proxy to
 * LocationListener, which saves it, then to the inline callback, then to confirmLocation, which
 * saves it again and sends it with updataUserLocation. A failed upload is retried with the same
 * values after the update interval. All retries share mHandler, so a newer fix cancels a waiting
 * retry, and onDestroy clears them while releasing the proxy.
 */
package com.project.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.dao.ServerDao;

public class LocationService extends Service {

    /*更新时间间隔  */
    public static final long LOCATION_UPDATE_MIN_TIME = 5 * 60 * 1000;

    /** 更新距离间隔  */
    public static final float LOCATION_UPDATE_MIN_DISTANCE = 5;

    /** 日志输出标志  */
    private static final String TAG = LocationService.class.getSimpleName();
    private ServerDao dao;

    /** 定位管理代理 */
    private LocationManagerProxy mProxy;

    private LocationListener mLocationListener;

    private Handler mHandler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through start
        // requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dao = new ServerDao(getApplicationContext());
        LogOut.e(TAG, "onCreate");
        // The listener saves each fix, and confirmLocation saves it again before each upload.
        mLocationListener = new LocationListener(this, true, new LocationListener.OnLocationListener() {

            @Override
            public void setLocationChanged(AMapLocation amapLocation, LocationInfo locationInfo) {
                // Fixes with a longitude or latitude of exactly 0 are skipped and never uploaded.
                if (locationInfo == null) {
                    System.out.println(TAG + " locationInfo null");
                } else if (locationInfo.lon !=0 && locationInfo.lat!=0) {
                    confirmLocation(dao.getAccountid(), locationInfo.lon+"", locationInfo.lat+"");
                }
            }
        });
        mProxy = LocationManagerProxy.getInstance(this);
        mProxy.requestLocationData(
                "lbs", LOCATION_UPDATE_MIN_TIME,
                LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
        mProxy.setGpsEnable(true);
        Log.v(TAG, "locationservicestart");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogOut.e(TAG, "onDestroy");
        if (mProxy != null) {
            mProxy.removeUpdates(mLocationListener);
            mProxy.destory();
        }
        mProxy = null;
        // Drops any retry that is still waiting, so none of them runs after the service stops.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 用户上传自己的位置，失败时重试
     */
    private void confirmLocation(final String userId, final String longitude,
                                 final String latitude) {
        LogOut.e(TAG, "confirmLocation");
        // A newer fix replaces a retry that is still waiting.
        mHandler.removeCallbacksAndMessages(null);
        dao.saveLocation(longitude, latitude);
        dao.updataUserLocation(userId, longitude, latitude,
                new RequestCallBack<String>() {

                    @Override
                    public void start() {
                    }

                    @Override
                    public void finish(NetResponse<String> result) {
                        if (!result.netMsg.success) {
                            // Retries with the same values after the update interval, until an
                            // attempt succeeds. result.netMsg must be non-null.
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    confirmLocation(userId, longitude, latitude);
                                }
                            }, LOCATION_UPDATE_MIN_TIME);
                        }
                    }
                });
    }

}
