/*
 * Blocking helper that sends one Mtop API call and returns the response body parsed as JSON. Both
 * overloads use the static client and ttid from MasterApplication, so they only work after that
 * application has started.
 */
package com.alibaba.sdk.android.msf.net.top;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.msf.application.MasterApplication;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

/************************************************************
 *
 * Mtop中的util类
 *
 *
 */
public class MtopU {


    public static JSONObject call(String api,Map<String,String> param){
        // Defaults the API version to 1.0.
        return call(api,"1.0",param);
    }

    public static JSONObject call(String api,String version,Map<String,String> param){

        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion(version);
        request.setNeedEcode(false);
        request.setData(ReflectUtil.converMapToDataStr(param));
        MtopResponse response = MasterApplication.instance.build(request, MasterApplication.getTtid()).syncRequest();

        // The bytes are decoded with the platform default charset before fastjson parses them into
        // a JSONObject.
        String rst = new String(response.getBytedata());
        return JSON.parseObject(rst);
    }


}
