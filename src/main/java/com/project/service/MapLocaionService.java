/*
 * Service that builds a new AMapLoc on each start command, replacing the previous one, and reacts
 * only to the first fix delivered during the service's lifetime. That fix's latitude and longitude
 * are written through XmlUtil under "lat" and "lon", and ListenerManager is notified with
 * LOCATION. isFirstLoc is never reset, so later fixes and later AMapLoc instances neither save nor
 * notify.
 */
package com.project.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.project.util.ListenerManager;
import com.project.util.XmlUtil;

/**
 * 地图定位
 */
public class MapLocaionService extends Service {

    AMapLoc aaLoc;

    /**
     * Shared by every AMapLoc this service creates, so only one fix in total is saved and
     * announced.
     */
    boolean isFirstLoc = true;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before onStart, because startLocation passes it to AMapLoc and XmlUtil.
        context = this;
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        // Every start command unregisters the previous AMapLoc and creates a new one. The latest
        // one is unregistered in onDestroy.
        if (aaLoc != null) {
            aaLoc.unRegLocation();
        }
        startLocation();
    }

    private void startLocation() {
        aaLoc = new AMapLoc(context, new AMapLoc.AACallback() {

            @Override
            public void exec(AMapLocation location, double lon, double lat,
                             String addr) {
                // Coordinates are stored as strings by concatenation, for example 39.96 becomes
                // "39.96".
                if (isFirstLoc) {
                    isFirstLoc = false;
                    XmlUtil.saveToXml(context, "lat", location.getLatitude() + "");
                    XmlUtil.saveToXml(context, "lon", location.getLongitude() + "");
                    ListenerManager.getInstance().notiListenerValueInfo(
                            ListenerManager.Noti.LOCATION, location.getLatitude(),
                            location.getLongitude());
                }
            }
        });
    }

    protected Context context;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only the most recent AMapLoc; earlier ones were already unregistered in
        // onStart.
        aaLoc.unRegLocation();
    }
}
