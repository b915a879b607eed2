/*
 * Registers a worker by phone number with one GET request that carries the device id, mobile
 * number, password and push identifiers. It returns a two-element status/body array. The singleton
 * keeps the first Context it was given. getRequestData builds the URL, derives a shorter cache key
 * from it and sends the full URL. It then stores a good reply under that key, or on failure
 * returns the reply stored there before.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

import java.net.URLEncoder;

//手机注册
public class RegisterRequest extends ParentRequest {
	
	private static RegisterRequest mRegisterRequest;
	
	
	/**
	 * Returns the shared instance; only the Context passed on the first call is ever used.
	 */
	public static RegisterRequest getRegisterRequest(Context context) {
		if (mRegisterRequest == null) {
			mRegisterRequest = new RegisterRequest(context);
		}
		return mRegisterRequest;
	}

	private RegisterRequest(Context context) {
		mContext = context;
	}
	

	/**
	 * Only the password is URL-encoded, and the other values are appended as given. If anything
	 * throws, for example a null password reaching URLEncoder, the exception is swallowed and the
	 * initial value of url is returned.
	 */
	private String getRequestHttpUrl(String imsi,String mobile,String password,String pushUserId,String channelId){
		String url = "";
		try {
			StringBuffer requestUrlStr = new StringBuffer();
			requestUrlStr.append("http://app.server.example:8081/appapi");
			requestUrlStr.append("/worker/user/workerRegister.json");
			requestUrlStr.append("?");
			requestUrlStr.append("imsi=");
			requestUrlStr.append(imsi);
			requestUrlStr.append("&mobile=");
			requestUrlStr.append(mobile);
			requestUrlStr.append("&password=");
			password = URLEncoder.encode(password, "UTF-8");
			requestUrlStr.append(password);
			requestUrlStr.append("&pushUserId=");
			requestUrlStr.append(pushUserId);
			requestUrlStr.append("&channelId=");
			requestUrlStr.append(channelId);
			url = StringUtil.formatUrl(requestUrlStr.toString());
		} catch (Exception e) {}
		return url;
	}
	

	
	public String[] getRequestData(String imsi,String mobile,String password,String pushUserId,String channelId){
		String[] result = null;
		String url = getRequestHttpUrl(imsi,mobile,password,pushUserId,channelId);
		// 缓存和错误日志只用不含密码的部分
		String cacheUrl = url.split("&password=")[0];
		try {
			String httpResult = HttpServer.getHttpServer(mContext).requestByHttpGet(url, "");
			Log.e("GGGG", "返回值==="+httpResult);
			// On a null, empty or marker reply, the cached value under cacheUrl is returned beside
			// the marker; otherwise the reply is cached and paired with "http_resp_ok".
			if(httpResult == null || "".equals(httpResult) || "http_resp_nonet".equals(httpResult)
					|| "http_resp_error".equals(httpResult) || "http_url_null".equals(httpResult)
					|| "http_resp_timeout".equals(httpResult)){
				String oldResult =HttpDbOperater.getDbOperater(mContext).getHttpData(cacheUrl);
				result = new String[]{httpResult,oldResult};
			}else{
				HttpDbOperater.getDbOperater(mContext).insertHttpData(cacheUrl, httpResult, true);
				result = new String[]{"http_resp_ok",httpResult};
			}
		} catch (Exception e) {
			// The error record also uses cacheUrl, and the caller gets [null, null].
			super.addErroInfo(cacheUrl, e);
			result = new String[]{null, null};
		}
		return result;
		
	}
}
