/*
 * Serializable holder for a position and its address fields, with two ways to build one from JSON.
 * The no-argument constructor keeps preset coordinates and empty strings. parseJson(String)
 * returns null when the text is not valid JSON. parseJson(JSONObject) sets longitude and latitude
 * to 0 when those keys are missing, rather than keeping the preset values.
 */
package com.project.service;

import com.heiyue.util.LogOut;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfo implements Serializable {

	private static final long serialVersionUID = -5029757784063036150L;
	private static final String TAG = "LocationInfo";
	/**
	 * Preset values kept by the no-argument constructor until overwritten.
	 */
	public double lon = 116.352789;
	public double lat = 39.965473;
	public String province = "";
	public String city = "";
	public String cityCode = "";
	public String district = "";
	public String adCode = "";
	public String street = "";
	public String address = "";
	/**
	 * Stored as text; LocationListener fills these two by appending the numeric value to "".
	 */
	public String speed = "";
	public String bearing = "";

	public LocationInfo() {
		super();
	}

	public LocationInfo(double lon, double lat) {
		super();
		this.lon = lon;
		this.lat = lat;
	}

	@Override
	public String toString() {
		return "LocationInfo [lon=" + lon + ", lat=" + lat + ", province="
				+ province + ", city=" + city + ", cityCode=" + cityCode
				+ ", district=" + district + ", adCode=" + adCode + ", street="
				+ street + ", address=" + address + ", speed=" + speed
				+ ", bearing=" + bearing + "]";
	}


	
	/**
	 * 解析json
	 * 
	 * @param jString
	 * @return
	 */
	public static LocationInfo parseJson(String jString) {
		LocationInfo info = null;
		JSONObject json;
		try {
			json = new JSONObject(jString);
			info = parseJson(json);
		} catch (JSONException e) {
			// On invalid JSON the error is printed and null is returned, so callers must check for
			// null.
			e.printStackTrace();
		}
		return info;
	}


	public static LocationInfo parseJson(JSONObject json) {
		LocationInfo info = new LocationInfo();
		// Missing keys give 0, so an object without coordinates yields (0,0) instead of the preset
		// values.
		info.lon = json.optDouble("longitude", 0);
		info.lat = json.optDouble("latitude", 0);
		// optString returns "" for missing keys, so these fields are never null after parsing.
		info.province = json.optString("province");
		info.city = json.optString("city");
		info.cityCode = json.optString("cityCode");
		info.district = json.optString("district");
		info.adCode = json.optString("adCode");
		info.street = json.optString("street");
		info.address = json.optString("address");
		info.speed = json.optString("speed");
		info.bearing = json.optString("bearing");
		LogOut.d(TAG, info.toString());
		return info;
	}
}
