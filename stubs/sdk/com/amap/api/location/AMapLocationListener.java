package com.amap.api.location;

/** Stand-in for the AMap location SDK's listener (the real SDK can't be had here). */
public interface AMapLocationListener {

	void onLocationChanged(AMapLocation location);
}
