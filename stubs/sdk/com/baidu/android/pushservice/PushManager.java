package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the Baidu push SDK's PushManager (the real SDK can't be had here).
 * No push service runs: starting work only records the api key; nothing is ever pushed.
 */
public class PushManager {

	private static String apiKey;
	private static CustomPushNotificationBuilder notificationBuilder;

	public static void startWork(Context context, int loginType, String key) {
		apiKey = key;
	}

	public static void enableLbs(Context context) {
	}

	public static void setNoDisturbMode(Context context, int startHour, int startMinute, int endHour, int endMinute) {
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		notificationBuilder = builder;
	}
}
