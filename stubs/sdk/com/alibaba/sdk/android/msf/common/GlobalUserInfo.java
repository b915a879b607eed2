package com.alibaba.sdk.android.msf.common;

import android.content.Context;

/** Stand-in for the Alibaba msf SDK's user info holder (the real SDK can't be had here): it keeps the context. */
public class GlobalUserInfo {

	private static Context context;

	public static void init(Context appContext) {
		context = appContext;
	}
}
