/*
 * Loads a worker's order list in two ways, both against the same getOrderList endpoint. A plain
 * query uses imsi, worker id and query type, and a search adds a sub-worker id, a name-or-mobile
 * term, a time value and a numeric worker id. Each public method builds its URL, sends a GET,
 * caches any usable body under that URL and returns a two-element array. The array is
 * {"http_resp_ok", body}, {failure value, cached body} or, after a reported exception, {null,
 * null}.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

import java.net.URLEncoder;

/**
 * 订单请求
 * 
 */
public class OrderListRequest extends ParentRequest {
	/**
	 * 自身实列
	 */
	private static OrderListRequest mOrderListRequest;

	/**
	 * 获得实列的方法
	 * 
	 * @param context
	 * @return
	 */
	public static OrderListRequest getOrderListRequest(Context context) {
		// The shared instance is built once and keeps the first context it was given.
		if (mOrderListRequest == null) {
			mOrderListRequest = new OrderListRequest(context);
		}
		return mOrderListRequest;
	}


	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	private OrderListRequest(Context context) {
		mContext = context;
	}

	/**
	 * 获得请求的url 服务端接口
	 * 
	 * @param imsi
	 * @param workerId
	 * @param queryType
	 * @param token
	 * @return
	 */
	private String getRequestHttpUrl(String imsi, String workerId,
			int queryType, String token) {
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://apk.service.example:8081/serviceapk");
		requestUrlStr.append("/worker/order/getOrderList.json");
		requestUrlStr.append("?");
		requestUrlStr.append("imsi=");
		requestUrlStr.append(imsi);
		requestUrlStr.append("&workerId=");
		requestUrlStr.append(workerId);
		requestUrlStr.append("&queryType=");
		// queryType is an int and is appended in decimal, so 2 gives "queryType=2".
		requestUrlStr.append(queryType);
		requestUrlStr.append("&");
		// The token is added raw after "&", with no key name written here.
		requestUrlStr.append(token);
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * 获得返回值 服务端接口返回的值
	 * 
	 * @param imsi
	 * @param workerId
	 * @param queryType
	 * @param token
	 * @return
	 */
	public String[] getRequestData(String imsi, String workerId,
			int queryType, String token) {
		String url = getRequestHttpUrl(imsi, workerId, queryType, token);// 访问地址
		String[] resultArray;
		String responseStr = null;
		try {
			responseStr = HttpServer.getHttpServer(mContext).requestByHttpGet(
					url, "");// 请求服务端
			Log.e("GGGG", "返回值===" + responseStr);
			// Only a non-empty body that matches none of the four marker strings is treated as a
			// server reply.
			if (responseStr != null && !"".equals(responseStr)
					&& !"http_resp_nonet".equals(responseStr)
					&& !"http_resp_error".equals(responseStr)
					&& !"http_url_null".equals(responseStr)
					&& !"http_resp_timeout".equals(responseStr)) {
				HttpDbOperater.getDbOperater(mContext).insertHttpData(url,
						responseStr, true);
				resultArray = new String[] {
						"http_resp_ok", responseStr };// 把成功标识和返回值封装成数组
			} else {
				String oldMsg = HttpDbOperater.getDbOperater(mContext)
						.getHttpData(url);
				// The cache fallback means a list loaded earlier with the same URL can still be
				// shown when this call fails.
				resultArray = new String[] { responseStr, oldMsg };// 取出数据库中数据
			}
		} catch (Exception e) {
			super.addErroInfo(url, e);
			// Exceptions are uploaded as error logs, and both slots come back null.
			resultArray = new String[] { null, null };
		}
		return resultArray;
	}

	/**
	 * 获得搜索订单的url 服务端接口
	 * 
	 * @param time
	 * @param imsi
	 * @param subWorkerId
	 * @param queryType
	 * @param token
	 * @param search
	 * @param workerId
	 * @return
	 */
	private String getRequestHttpUrlSearch(String time, String imsi,
			String subWorkerId, int queryType, String token, String search,
			long workerId) {
		// The raw search term is logged before encoding.
		Log.e("TAG", "2222222222" + search);
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://apk.service.example:8081/serviceapk");
		// Same endpoint as the plain list, told apart only by the extra parameters below.
		requestUrlStr.append("/worker/order/getOrderList.json");
		requestUrlStr.append("?");
		requestUrlStr.append("imsi=");
		requestUrlStr.append(imsi);
		requestUrlStr.append("&subWorkerId=");
		requestUrlStr.append(subWorkerId);
		requestUrlStr.append("&mobileOrcName=");
		try {
			// The term is UTF-8 encoded, so "张三" becomes "%E5%BC%A0%E4%B8%89" and "a b" becomes
			// "a+b". A null term throws inside encode, the exception is swallowed, and
			// mobileOrcName= stays empty.
			requestUrlStr.append(URLEncoder.encode(search, "UTF-8"));
		} catch (Exception e) {
		}
		requestUrlStr.append("&queryType=");
		requestUrlStr.append(queryType);
		requestUrlStr.append("&workerId=");
		// workerId is a long here, unlike the string worker id of the plain list, and is appended
		// in decimal.
		requestUrlStr.append(workerId);
		requestUrlStr.append("&time=");
		// time is appended as given, without encoding.
		requestUrlStr.append(time);
		requestUrlStr.append("&");
		requestUrlStr.append(token);
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * 获得返回值 服务端接口返回的值
	 * 
	 * @param time
	 * @param imsi
	 * @param subWorkerId
	 * @param queryType
	 * @param token
	 * @param search
	 * @param workerId
	 * @return
	 */
	public String[] getRequestDataSearch(String time, String imsi,
			String subWorkerId, int queryType, String token, String search,
			long workerId) {
		String url = getRequestHttpUrlSearch(time, imsi, subWorkerId,
				queryType, token, search, workerId);// 访问地址
		String[] resultArray;
		String responseStr = null;
		try {
			responseStr = HttpServer.getHttpServer(mContext).requestByHttpGet(
					url, "");// 请求服务端
			Log.e("GGGG", "返回值===" + responseStr);
			// The same five failure cases apply: null, "", and the nonet, error, url-null and
			// timeout markers.
			if (responseStr != null && !"".equals(responseStr)
					&& !"http_resp_nonet".equals(responseStr)
					&& !"http_resp_error".equals(responseStr)
					&& !"http_url_null".equals(responseStr)
					&& !"http_resp_timeout".equals(responseStr)) {
				// Each distinct search URL gets its own cache entry, so changing the term or time
				// misses earlier results.
				HttpDbOperater.getDbOperater(mContext).insertHttpData(url,
						responseStr, true);
				resultArray = new String[] {
						"http_resp_ok", responseStr };// 把成功标识和返回值封装成数组
			} else {
				String oldMsg = HttpDbOperater.getDbOperater(mContext)
						.getHttpData(url);
				// On failure, slot 0 keeps the marker and slot 1 holds the stored body for this
				// exact search URL.
				resultArray = new String[] { responseStr, oldMsg };// 取出数据库中数据
			}
		} catch (Exception e) {
			// Reported through the parent class, then {null, null} is returned.
			super.addErroInfo(url, e);
			resultArray = new String[] { null, null };
		}
		return resultArray;
	}
}
