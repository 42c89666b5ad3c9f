/*
 * Fragment that starts a location request in onCreate, using the public fields for provider,
 * interval, distance and listener as defaults. Callers that want other values must set those
 * fields before the fragment is created. getInstace passes the single flag through the arguments
 * bundle, and when it is true the interval is forced to LOCATION_TIME_SINGLE. Because isTimeStop
 * is true and mTimeStop is 12000, every request is stopped 12 seconds after it starts. onDestroy
 * stops it as well.
 */
package com.project.service;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class LocationFragment extends Fragment {

    /**
     * Passed as the interval to request a one-shot fix; the other constants are 1 minute, 1 hour
     * and 1 day in ms.
     */
    public static final long LOCATION_TIME_SINGLE = -1L;
    public static final long LOCATION_TIME_ONE_MINUTE = 60000L;
    public static final long LOCATION_TIME_ONE_HOUR = 3600000L;
    public static final long LOCATION_TIME_ONE_DAY = 86400000L;

    private static final String TAG = LocationFragment.class.getName();
    private static final int DEFAULT_TIME_STOP = 12000;

    // 定位间隔时间
    public long mMinTime = LOCATION_TIME_SINGLE;
    public float mMinDistance = 1000;
    public String mProvider = "lbs";
    public AMapLocationListener mLocationListener;
    private LocationManagerProxy mLocationManagerProxy;
    private Handler mHandler = new Handler();
    // 是否延时停止定位
    private boolean isTimeStop = true;
    private int mTimeStop = DEFAULT_TIME_STOP;
    // 是否单次定位
    private boolean isSingle = false;

    /**
     * The flag reaches the fragment in its arguments bundle and is read in onCreate.
     */
    public static LocationFragment getInstace(boolean isSingle) {
        LocationFragment lf = new LocationFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSingle", isSingle);
        lf.setArguments(bundle);
        return lf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments, for example with the plain constructor, is treated
        // as not single.
        isSingle = getArguments() != null && getArguments().getBoolean("isSingle");
        initLocation();
    }

    /**
     * 初始化定位
     */
    public void initLocation() {
        if (mLocationListener == null) {
            // The default listener only gets a context, so it does not save fixes or call back
            // unless a listener is assigned beforehand.
            mLocationListener = new LocationListener(getActivity());
        }
        initLocation(mProvider, mMinTime, mMinDistance, mLocationListener);
    }

    /**
     * 初始化定位
     *
     * @param provider    定位方式
     * @param minTime     定位间隔时间
     * @param minDistance 定位间隔距离
     * @param listener    定位监听器
     */
    public void initLocation(String provider, long minTime,
                             float minDistance, AMapLocationListener listener) {
        System.out.println(TAG + ">>>初始化定位");
        mLocationManagerProxy = LocationManagerProxy.getInstance(getActivity());
        if (isSingle) {
            // Overrides whatever interval the caller passed, for example 60000 becomes -1.
            minTime = LOCATION_TIME_SINGLE;
        }
        mLocationManagerProxy.requestLocationData(provider, minTime,
                minDistance, listener);
        mLocationManagerProxy.setGpsEnable(false);
        // The stop is scheduled for every request, including repeating ones, so a 1-minute
        // interval gets at most about 12 s of updates.
        if (isTimeStop && mTimeStop > 0) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    stopLocation();
                }
            }, mTimeStop);
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        System.out.println(TAG + ">>>停止定位");
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(mLocationListener);
            mLocationManagerProxy.destory();
        }
        // Nulled so that a second stop, from onDestroy or the delayed runnable, does nothing to
        // the proxy.
        mLocationManagerProxy = null;
    }

    @Override
    public void onDestroy() {
        stopLocation();
        super.onDestroy();
    }
}
