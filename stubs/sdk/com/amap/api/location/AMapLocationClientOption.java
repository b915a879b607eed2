/*
 * Stores the settings but, unlike the AMap SDK class, offers no getters for them.
 */
package com.amap.api.location;

/** Stand-in for the AMap location SDK's client options (the real SDK can't be had here). */
public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}

	private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	private boolean needAddress = true, onceLocation, wifiActiveScan = true, mockEnable;
	private long interval = 2000;

	public void setLocationMode(AMapLocationMode mode) {
		locationMode = mode;
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
	}

	public void setWifiActiveScan(boolean wifiActiveScan) {
		this.wifiActiveScan = wifiActiveScan;
	}

	public void setMockEnable(boolean mockEnable) {
		this.mockEnable = mockEnable;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}
}
