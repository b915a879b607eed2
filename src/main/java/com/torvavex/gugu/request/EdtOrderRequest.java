/*
 * Edits an order by sending a GET request whose query holds the worker and order ids, address,
 * reserved time, note, sell order numbers, status, next reserved time and token. It returns
 * {status, data}. Address and note are URL-encoded, while the other values go in as given. A good
 * reply is cached under the URL, a status-string or empty one returns the cached data for that
 * URL, and an exception yields {null, null}.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

import java.net.URLEncoder;

//修改订单
public class EdtOrderRequest extends ParentRequest{
	
	private static EdtOrderRequest mEdtOrderRequest;
	
	/**
	 * Lazily created single instance; the first Context is kept.
	 */
	public static EdtOrderRequest getEdtOrderRequest(Context context){
		if(mEdtOrderRequest == null)
			mEdtOrderRequest = new EdtOrderRequest(context);
		return mEdtOrderRequest;
	}
	
	private EdtOrderRequest(Context context){
		this.mContext = context;
	}
	
	
	/**
	 * Returns "" if building fails, for example when address or customerNote is null and encoding
	 * throws.
	 */
	private String getRequestHttpUrl(int status, long nextReservedTime,String imsi,String workerId,String orderId,String address,
			String reservedTime,String customerNote,String token,String sellOrderNums) {
		String requestUrl = "";
		try {
			StringBuffer requestUrlStr = new StringBuffer();
			requestUrlStr.append("http://api.example:8081/service");
			requestUrlStr.append("/worker/order/editOrder.json");
			
			requestUrlStr.append("?");
			
			requestUrlStr.append("imsi=");
			requestUrlStr.append(imsi);
			
			requestUrlStr.append("&workerId=");
			requestUrlStr.append(workerId);
			
			requestUrlStr.append("&orderId=");
			requestUrlStr.append(orderId);
			
			requestUrlStr.append("&address=");
			// Encoding turns spaces into "+" and other reserved or non-ASCII bytes into %XX
			// escapes, e.g. "Room 3" becomes "Room+3".
			requestUrlStr.append(URLEncoder.encode(address,"UTF-8"));
			
			requestUrlStr.append("&reservedTime=");
			requestUrlStr.append(reservedTime);
			
			requestUrlStr.append("&workerNote=");
			// customerNote is sent under the parameter name workerNote.
			requestUrlStr.append(URLEncoder.encode(customerNote,"UTF-8"));
			
			requestUrlStr.append("&sellOrderNums=");
			requestUrlStr.append(sellOrderNums);
			
			requestUrlStr.append("&status=");
			requestUrlStr.append(status);
			
			requestUrlStr.append("&nextReservedTime=");
			// The long is appended as plain decimal digits, so 0 is sent as "0".
			requestUrlStr.append(nextReservedTime);
			
			requestUrlStr.append("&");
			requestUrlStr.append(token);
			requestUrl = StringUtil.formatUrl(requestUrlStr.toString());
		} catch (Exception e) {
		}
		return requestUrl;
	}
	
	public String[] getRequestData(int status, long nextReservedTime,String imsi,String workerId,String orderId,String address,
			String reservedTime,String customerNote,String token,String sellOrderNums) {
		// Arguments are passed through in the same order the builder declares them.
		String requestUrl = getRequestHttpUrl(status, nextReservedTime, imsi, workerId, orderId, address, reservedTime, customerNote, token, sellOrderNums);
		try {
			String httpData = HttpServer.getHttpServer(mContext).requestByHttpGet(requestUrl, "");
			Log.e("GGGG", "返回值===" + httpData);
			if (null == httpData || "".equals(httpData) || "http_resp_nonet".equals(httpData)
					|| "http_resp_error".equals(httpData) || "http_url_null".equals(httpData) || "http_resp_timeout".equals(httpData)) {
				String oldData = HttpDbOperater.getDbOperater(mContext).getHttpData(requestUrl);
				// The key includes status and nextReservedTime, so a fallback hit needs an earlier
				// successful call with exactly those values.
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
