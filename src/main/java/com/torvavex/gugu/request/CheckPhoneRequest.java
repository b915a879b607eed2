/*
 * Asks the server about a mobile number with a GET request that carries only imsi and mobile, with
 * no token, and returns {status, data}. The reply is cached under the URL on success. A
 * status-string or empty reply returns the cached data for that URL, and an exception gives {null,
 * null}.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

public class CheckPhoneRequest extends ParentRequest{
	
	private static CheckPhoneRequest mCheckPhoneRequest;
	
	/**
	 * The first Context passed is kept for the instance's lifetime.
	 */
	public static CheckPhoneRequest getCheckPhoneRequest(Context context){
		if(mCheckPhoneRequest == null)
			mCheckPhoneRequest = new CheckPhoneRequest(context);
		return mCheckPhoneRequest;
	}
	
	private CheckPhoneRequest(Context context){
		this.mContext = context;
	}

	/**
	 * No token is appended, so the URL, and with it the cache key, depends only on imsi and
	 * mobile.
	 */
	private String getRequestHttpUrl(String imsi, String mobile) {
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://api.example:8081/service");
		requestUrlStr.append("/worker/user/workerCheckPhone.json");
		requestUrlStr.append("?");
		requestUrlStr.append("imsi=");
		requestUrlStr.append(imsi);
		requestUrlStr.append("&mobile=");
		requestUrlStr.append(mobile);
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	public String[] getRequestData(String imsi, String mobile) {
		String requestUrl = getRequestHttpUrl(imsi, mobile);
		try {
			String httpData = HttpServer.getHttpServer(mContext).requestByHttpGet(requestUrl, "");
			// Logged only after the request returns, so a request that never returns leaves no log
			// of its URL here.
			Log.e("GGGG", "访问地址===" + requestUrl);
			Log.e("GGGG", "返回值===" + httpData);
			if (null == httpData || "".equals(httpData) || "http_resp_nonet".equals(httpData)
					|| "http_resp_error".equals(httpData) || "http_url_null".equals(httpData) || "http_resp_timeout".equals(httpData)) {
				// A repeated check of the same number without a network can therefore return the
				// last successful reply for it.
				String oldData = HttpDbOperater.getDbOperater(mContext).getHttpData(requestUrl);
				return new String[] { httpData, oldData };
			} else {
				HttpDbOperater.getDbOperater(mContext).insertHttpData(requestUrl, httpData, true);
				return new String[] { "http_resp_ok", httpData };
			}
		} catch (Exception e) {
			super.addErroInfo(requestUrl, e);
		}
		return new String[] { null, null };
	}

}
