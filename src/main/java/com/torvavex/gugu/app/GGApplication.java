/*
 * Application entry that runs the base SDK setup first, then starts the crash engine.
 */
package com.torvavex.gugu.app;

import com.alibaba.sdk.android.msf.application.MasterApplication;

/**
 * 程序入口程序
 */
public class GGApplication  extends MasterApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		CrashEngine.getInstance().init(this);
	}
	
	
}
