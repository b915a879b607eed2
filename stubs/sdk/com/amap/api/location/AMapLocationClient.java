package com.amap.api.location;

import android.content.Context;

/**
 * Stand-in for the AMap location SDK's client (the real SDK can't be had here).
 * It keeps its listener and options; there is no location service, so no fix is delivered.
 */
public class AMapLocationClient {

	private final Context context;
	private AMapLocationListener listener;
	private AMapLocationClientOption option;

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	/** No location service here: nothing starts and no fix is delivered. */
	public void startLocation() {
	}
}
