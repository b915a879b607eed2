/*
 * Application base that, on creation, sets up global user info and then the Mtop network client
 * with a fixed ttid, the online environment and security initialization. The built client goes
 * into the static instance field, and MtopU uses it with the static ttid for every request, so
 * onCreate must have run before any call.
 */
package com.alibaba.sdk.android.msf.application;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.msf.common.GlobalUserInfo;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKUtils;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class MasterApplication extends Application {

	private static String ttid;

	public static String getTtid() {
		return ttid;
	}

	public static void setTtid(String _ttid) {
		ttid = _ttid;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		GlobalUserInfo.init(getApplicationContext());
		initMtopSDK();
	}

	/**
	 * Shared client; stays null until initMtopSDK reaches Mtop.instance, so calls through it
	 * before then fail.
	 */
	public static Mtop instance;

	private void initMtopSDK() {
		// Only Error is caught, so SDK linkage or init errors are logged and startup continues; a
		// SecException below is swallowed and leaves appKey null.
		try {
			ttid = "channel@tmall_android_2.3";
			MtopSetting.setAppKeyIndex(0, 1);
			MtopSetting.setAppVersion("appVersion");

			// 初始化主站关联核心类
			instance = Mtop.instance(getApplicationContext(),
					ttid);

			// 注册ttid
			SDKUtils.registerTtid(ttid);
			// 切换环境
			instance.switchEnvMode(EnvModeEnum.ONLINE);

			// 注册安全保镖
			int securityInitRes = -1;
			String appKey = null;
			try {
				securityInitRes=SecurityGuardManager.getInitializer().initialize(getApplicationContext());
				SecurityGuardManager sgm = SecurityGuardManager
						.getInstance(getApplicationContext());
				appKey = sgm.getStaticDataStoreComp().getAppKeyByIndex(0, null);
			} catch (SecException e) {
			}
			System.out.println("appKey" + appKey);
			getPackageName();
		} catch (Error e) {
			Log.e("初始化", "错误", e);
		}
	}

}
