/*
 * Sends an order-cancellation GET request with the cancel reason URL-encoded and reports the
 * outcome as {status, data}. On success the reply is given to HttpDbOperater under the request
 * URL, and "http_resp_ok" is returned with it. On a null, empty or status-string reply, that value
 * is returned with whatever getHttpData holds for the same URL.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

import java.net.URLEncoder;

//取消订单
public class CancelOrderRequest extends ParentRequest{
	private static CancelOrderRequest mCancelOrderRequest;
	
	/**
	 * Lazy single instance; the Context from the first call is the one kept, later arguments are
	 * ignored.
	 */
	public static CancelOrderRequest getCancelOrderRequest(Context context){
		if(mCancelOrderRequest == null)
			mCancelOrderRequest = new CancelOrderRequest(context);
		return mCancelOrderRequest;
	}
	
	private CancelOrderRequest(Context context){
		this.mContext = context;
	}
	
	private String getRequestHttpUrl(String imsi, String workerId,String orderId,String orderCancelReason,String token) {
		String requestUrl = "";
		try {
			StringBuffer requestUrlStr = new StringBuffer();
			requestUrlStr.append("http://api.example:8081/service");
			requestUrlStr.append("/worker/order/cancelOrder.json");
			requestUrlStr.append("?");
			requestUrlStr.append("imsi=");
			requestUrlStr.append(imsi);
			requestUrlStr.append("&workerId=");
			requestUrlStr.append(workerId);
			requestUrlStr.append("&orderId=");
			requestUrlStr.append(orderId);
			requestUrlStr.append("&orderCancelReason=");
			// Only the reason is encoded, e.g. "no show" becomes "no+show"; a null reason throws
			// here and abandons the whole URL.
			requestUrlStr.append(URLEncoder.encode(orderCancelReason,"UTF-8"));
			requestUrlStr.append("&");
			// The token is appended after a bare "&", so it carries its own parameter name.
			requestUrlStr.append(token);
			requestUrl = StringUtil.formatUrl(requestUrlStr.toString());
		} catch (Exception e) {
		}
		// If encoding or formatting threw, this is the empty string, and getRequestData still
		// sends and caches against it.
		return requestUrl;
	}
	
	public String[] getRequestData(String imsi, String workerId,String orderId,String orderCancelReason,String token) {
		String requestUrl = getRequestHttpUrl(imsi, workerId,orderId,orderCancelReason,token);
		try {
			String httpData = HttpServer.getHttpServer(mContext).requestByHttpGet(requestUrl, "");
			Log.e("GGGG", "返回值===" + httpData);
			if (null == httpData || "".equals(httpData) || "http_resp_nonet".equals(httpData)
					|| "http_resp_error".equals(httpData) || "http_url_null".equals(httpData) || "http_resp_timeout".equals(httpData)) {
				String oldData = HttpDbOperater.getDbOperater(mContext).getHttpData(requestUrl);
				return new String[] { httpData, oldData };
			} else {
				HttpDbOperater.getDbOperater(mContext).insertHttpData(requestUrl, httpData, true);
				return new String[] { "http_resp_ok", httpData };
			}
		} catch (Exception e) {
			// Exceptions from the request or the cache calls go to addErroInfo with the URL and
			// end in {null, null}.
			super.addErroInfo(requestUrl, e);
		}
		return new String[] { null, null };
	}

}
