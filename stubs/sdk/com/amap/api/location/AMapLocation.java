package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's location fix (the real SDK can't be had here).
 * No device gives a fix here, so none is ever made; the members are those the app reads.
 */
public class AMapLocation extends Location {

	private int errorCode;
	private String errorInfo, address, country, province, city, district, road, cityCode, adCode;
	private int locationType;

	public AMapLocation(String provider) {
		super(provider);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public int getLocationType() {
		return locationType;
	}

	public String getAddress() {
		return address;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getRoad() {
		return road;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}
}
