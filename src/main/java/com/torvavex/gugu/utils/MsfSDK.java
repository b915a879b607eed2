package com.torvavex.gugu.utils;

import android.app.Application;

import com.alibaba.sdk.android.msf.application.MasterApplication;

public class MsfSDK {
    /**
     * 初始化MSF SDK
     * @param application
     */
    public static void init(final Application application){
        //定义阿里百川sdk
        // Attached to the given application and created by hand, because the system does neither
        // for an instance built with new.
        MasterApplication msfMasterApplication = new MasterApplication() {{ attachBaseContext(application); }};
        msfMasterApplication.onCreate();
    }
}
