/*
 * Base activity that starts a single "lbs" location request with GPS disabled when initLocation is
 * called, either directly or by clicking a view registered through setLocationView. Fixes go to a
 * LocationListener built with only a context, so it neither saves fixes nor calls back. A handler
 * stops the request 12 seconds later, and onDestroy stops it as well.
 */
package com.project.service;

import android.os.Handler;
import android.view.View;

import com.amap.api.location.LocationManagerProxy;
import com.project.base.BaseActivity;

public abstract class AbsLocationActivity extends BaseActivity {

    public static final String TAG = "AbsLocationActivity";
    private static final int DEFAULT_STOP_TIME = 12000;

    /**
     * A value of -1 makes the request a one-shot fix, as the comment in initLocation states.
     */
    private int mLocationFrequency = -1;

    private LocationManagerProxy mLocationManagerProxy;
    private LocationListener mLocationListener;
    private Handler mHandler = new Handler();

    public void setLocationView(View view) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    initLocation();
                }
            });
        }

    }

    /**
     * 初始化定位
     */
    public void initLocation() {
        System.out.println("初始化定位...");
        // Each call builds a new listener and proxy request, so repeated clicks start overlapping
        // requests, each with its own 12 s stop.
        mLocationListener = new LocationListener(this);
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        // 第一个参数是指的定位提供者，第二个是定位间隔时间，第三个是定位间隔距离，第四个是定位回掉监听
        // 其中如果间隔时间为-1，则定位只定一次
        mLocationManagerProxy.requestLocationData(
                "lbs", mLocationFrequency, 15,
                mLocationListener);
        mLocationManagerProxy.setGpsEnable(false);

        // 定位开始，那肯定有结束
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                stopLocation();
            }
        }, DEFAULT_STOP_TIME);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
    }

    public void stopLocation() {
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(mLocationListener);
            mLocationManagerProxy.destroy();
        }
        // Nulled so that a later call, such as the delayed stop after onDestroy, skips removal.
        mLocationManagerProxy = null;
    }

}
