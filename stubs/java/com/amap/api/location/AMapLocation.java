// Stand-in for the AMap location SDK's AMapLocation: a system fix plus the address the system's Geocoder gives, "" where it gives none.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	private String province = "";
	private String city = "";
	/**
	 * cityCode and adCode are never set, so they stay "" in this stub, unlike AMap, which fills
	 * them from its own service.
	 */
	private String cityCode = "";
	private String district = "";
	private String adCode = "";
	private String street = "";
	private String address = "";
	private final AMapLocException exception = new AMapLocException(0, "success");

	AMapLocation(Location location, Address a) {
		super(location);
		if (a == null) {
			return;
		}
		province = orEmpty(a.getAdminArea());
		city = orEmpty(a.getLocality());
		district = orEmpty(a.getSubLocality());
		street = orEmpty(a.getThoroughfare());
		address = a.getMaxAddressLineIndex() >= 0 ? orEmpty(a.getAddressLine(0)) : "";
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public String getAdCode() {
		return adCode;
	}

	public String getStreet() {
		return street;
	}

	public String getAddress() {
		return address;
	}
}
