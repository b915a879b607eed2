/*
 * Android helpers for a device identifier, manifest meta-data values, and opening a url in an
 * outside app.
 */
package com.torvavex.gugu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 系统相关工具
 */
public class SystemUtils {

	/**
	 * 设备号：IMEI，系统不给（没有权限或Android 10起）时用ANDROID_ID
	 */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			// Any failure, such as a missing phone permission, falls back to ANDROID_ID below.
			imei = null;
		}
		// An empty id is treated like a missing one.
		if (imei == null || "".equals(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	/**
	 * 读取manifest中application下的meta-data，没有时返回null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData == null) {
				return null;
			}
			Object value = ai.metaData.get(metaKey);
			// Values of any type come back as text, so an integer meta-data value of 5 returns
			// "5".
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 用浏览器打开网址，网址为空时不做处理
	 */
	public static void openWebUrl(String url, Context context) {
		if (url == null || "".equals(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Needed when context is not an Activity, since starting an activity from elsewhere
		// requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
