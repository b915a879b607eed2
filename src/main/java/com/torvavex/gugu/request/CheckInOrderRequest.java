/*
 * Reports a worker's on-site check-in for an order. It sends a GET request built from imsi,
 * workerId, orderId and a token, and returns {status, data}. Good replies are cached via
 * HttpDbOperater under the exact URL. Failed ones fall back to whatever is cached for that URL.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

//上门报到
public class CheckInOrderRequest extends ParentRequest{
	
	private static CheckInOrderRequest mCheckInOrderRequest;
	
	/**
	 * Creates the shared instance on first use; the first Context passed is the one kept.
	 */
	public static CheckInOrderRequest getCheckInOrderRequest(Context context){
		if(mCheckInOrderRequest == null)
			mCheckInOrderRequest = new CheckInOrderRequest(context);
		return mCheckInOrderRequest;
	}
	
	private CheckInOrderRequest(Context context){
		this.mContext = context;
	}
	
	/**
	 * Values are appended unencoded; the token follows a bare "&" and so must supply its own name.
	 */
	private String getRequestHttpUrl(String imsi, String workerId,String orderId,String token) {
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://api.example:8081/service");
		requestUrlStr.append("/worker/order/serviceStartToCheckIn.json");
		requestUrlStr.append("?");
		requestUrlStr.append("imsi=");
		requestUrlStr.append(imsi);
		requestUrlStr.append("&workerId=");
		requestUrlStr.append(workerId);
		requestUrlStr.append("&orderId=");
		requestUrlStr.append(orderId);
		requestUrlStr.append("&");
		requestUrlStr.append(token);
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	public String[] getRequestData(String imsi, String workerId,String orderId,String token) {
		String requestUrl = getRequestHttpUrl(imsi, workerId,orderId,token);
		try {
			String httpData = HttpServer.getHttpServer(mContext).requestByHttpGet(requestUrl, "");
			Log.e("GGGG", "返回值===" + httpData);
			// Null, "" and the four status strings all count as no usable reply.
			if (null == httpData || "".equals(httpData) || "http_resp_nonet".equals(httpData)
					|| "http_resp_error".equals(httpData) || "http_url_null".equals(httpData) || "http_resp_timeout".equals(httpData)) {
				String oldData = HttpDbOperater.getDbOperater(mContext).getHttpData(requestUrl);
				// Element 0 is the failing status itself so callers can tell why; element 1 is
				// whatever getHttpData returns for this URL.
				return new String[] { httpData, oldData };
			} else {
				HttpDbOperater.getDbOperater(mContext).insertHttpData(requestUrl, httpData, true);
				return new String[] { "http_resp_ok", httpData };
			}
		} catch (Exception e) {
			super.addErroInfo(requestUrl, e);
		}
		// Reached only after an exception was recorded.
		return new String[] { null, null };
	}
}
