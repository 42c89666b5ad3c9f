// Stand-in for the AMap location SDK's LocationManagerProxy: hands the requests on to the system LocationManager
// (GPS and network providers) and turns each fix, and the last known one, into an AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationManagerProxy {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final Context context;
	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private static LocationManagerProxy instance;

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** The one proxy of the application, until destroy(). */
	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LocationManagerProxy(context);
		}
		return instance;
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		requestLocationData(provider, minTime, minDistance, listener);
	}

	/**
	 * A negative minTime asks for one fix only.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		final boolean single = minTime < 0;
		final LocationListener l = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (listeners.get(listener) != this) {
					return;
				}
				if (single) {
					removeUpdates(listener);
				}
				listener.onLocationChanged(new AMapLocation(location, geocode(location)));
			}

			@Override
			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			@Override
			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			@Override
			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		listeners.put(listener, l);
		Location last = null;
		// The provider argument is ignored here: every request listens on both system providers,
		// unlike AMap, which uses the provider named.
		for (String p : PROVIDERS) {
			try {
				manager.requestLocationUpdates(p, Math.max(0, minTime), minDistance, l, Looper.getMainLooper());
				Location known = manager.getLastKnownLocation(p);
				if (known != null && (last == null || known.getTime() > last.getTime())) {
					last = known;
				}
			} catch (RuntimeException e) {
				// no such provider, or no permission
			}
		}
		if (last != null) {
			final Location fix = last;
			handler.post(new Runnable() {
				@Override
				public void run() {
					l.onLocationChanged(fix);
				}
			});
		}
	}

	private Address geocode(Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return list == null || list.isEmpty() ? null : list.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Every provider the system has feeds the fixes, so this changes nothing.
	 */
	public void setGpsEnable(boolean enable) {
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener l = listeners.remove(listener);
		if (l != null) {
			manager.removeUpdates(l);
		}
	}

	public void destroy() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners.keySet())) {
			removeUpdates(listener);
		}
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	public void destory() {
		destroy();
	}
}
