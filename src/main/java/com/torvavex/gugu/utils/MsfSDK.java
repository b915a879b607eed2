package com.torvavex.gugu.utils;

import android.app.Application;

import com.alibaba.sdk.android.msf.application.MasterApplication;

public class MsfSDK {
    /**
     * 初始化MSF SDK
     * @param application
     */
    public static void init(Application application){
        //定义阿里百川sdk
        MasterApplication msfMasterApplication = new MasterApplication();
        // Called by hand, because an instance built with new is never attached by the system.
        msfMasterApplication.onCreate();
    }
}
