/*
 * Tells the server that a worker is starting service on an order, using one GET request built from
 * the device id, worker id, order id and a token. It returns a status/body pair. The singleton
 * holds the first Context. The builder yields the URL, which getRequestData sends and then uses as
 * the cache key. A good reply is saved there, and on failure the earlier saved reply is returned.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

//服务订单
public class ServerOrderRequest extends ParentRequest {
	
	private static ServerOrderRequest mServerOrderRequest;
	
	
	/**
	 * Returns the shared instance; only the first call's Context is stored.
	 */
	public static ServerOrderRequest getServerOrderRequest(Context context) {
		if (mServerOrderRequest == null) {
			mServerOrderRequest = new ServerOrderRequest(context);
		}
		return mServerOrderRequest;
	}

	private ServerOrderRequest(Context context) {
		mContext = context;
	}
	
	
	/**
	 * No value is URL-encoded, and the token is appended verbatim after "&", so the caller
	 * provides its name= part.
	 */
	private String getRequestHttpUrl(String imsi,String workerId,String orderId,String token){
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://app.server.example:8081/appapi");
		requestUrlStr.append("/worker/order/serviceToStart.json");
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
	
	
	
	
	/**
	 * Returns [status, body]: ["http_resp_ok", reply] on success, [marker, cached reply] on a
	 * failed or empty response, and [null, null] when an exception is thrown.
	 */
	public String[] getRequestData(String imsi,String workerId,String orderId,String token){
		String[] result = null;
		String url = getRequestHttpUrl(imsi,workerId,orderId,token);
		try {
			String httpResult = HttpServer.getHttpServer(mContext).requestByHttpGet(url, "");
			Log.e("GGGG", "访问地址==="+url);
			Log.e("GGGG", "返回值==="+httpResult);
			// These markers, null and the empty string all fall back to the cache, and nothing new
			// is stored for them.
			if(httpResult == null || "".equals(httpResult) || "http_resp_nonet".equals(httpResult)
					|| "http_resp_error".equals(httpResult) || "http_url_null".equals(httpResult)
					|| "http_resp_timeout".equals(httpResult)){
				String oldResult =HttpDbOperater.getDbOperater(mContext).getHttpData(url);
				result = new String[]{httpResult,oldResult};
			}else{
				HttpDbOperater.getDbOperater(mContext).insertHttpData(url, httpResult, true);
				result = new String[]{"http_resp_ok",httpResult};
			}
		} catch (Exception e) {
			super.addErroInfo(url, e);
			result = new String[]{null, null};
		}
		return result;
	}
}
