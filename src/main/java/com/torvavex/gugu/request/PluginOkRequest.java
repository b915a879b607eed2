/*
 * Checks an order verification code with the server. It builds a GET URL from the order id, the
 * code and the worker id, with no token, sends it, caches any usable body under that URL and
 * returns a two-element array. The array is {"http_resp_ok", body} on success, {failure value,
 * cached body} on a failed response, and {null, null} after an exception, which the parent uploads
 * as an error log.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 * 核对验证码
 * 
 */
public class PluginOkRequest extends ParentRequest {
	/**
	 * 自身实列
	 */
	private static PluginOkRequest mPluginRequest;

	/**
	 * 获得实列的方法
	 * 
	 * @param context
	 * @return
	 */
	public static PluginOkRequest getPluginRequest(Context context) {
		// Created once, and later callers share it along with its first context.
		if (mPluginRequest == null) {
			mPluginRequest = new PluginOkRequest(context);
		}
		return mPluginRequest;
	}


	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	private PluginOkRequest(Context context) {
		mContext = context;
	}

	/**
	 * 获得请求的url 服务端接口
	 * 
	 * @param pluginCode
	 * @param orderId
	 * @param workId
	 * @return
	 */
	private String getRequestHttpUrl(String pluginCode, int orderId,
			int workId) {
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://apk.service.example:8081/serviceapk");
		requestUrlStr.append("/code/checkOrderCode.json");
		requestUrlStr.append("?");
		// Both ids are ints and are appended in decimal, and the code string is appended
		// unencoded.
		requestUrlStr.append("tOrderId=");
		requestUrlStr.append(orderId);
		requestUrlStr.append("&orderCode=");
		requestUrlStr.append(pluginCode);
		requestUrlStr.append("&tWorkerId=");
		requestUrlStr.append(workId);
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * 获得返回值 服务端接口返回的值
	 * 
	 * @param pluginCode
	 * @param orderId
	 * @param workId
	 * @return
	 */
	public String[] getRequestData(String pluginCode, int orderId, int workId) {
		String url = getRequestHttpUrl(pluginCode, orderId, workId);// 访问地址
		String[] resultArray;
		String responseStr = null;
		try {
			responseStr = HttpServer.getHttpServer(mContext).requestByHttpGet(
					url, "");// 请求服务端
			// The URL and reply are logged before the success check, including failure markers.
			Log.e("TAG", "`````" + url + "`````" + responseStr);
			Log.e("GGGG", "访问地址===" + url);
			Log.e("GGGG", "返回值===" + responseStr);
			// Null, empty or any of the four markers means failure.
			if (responseStr != null && !"".equals(responseStr)
					&& !"http_resp_nonet".equals(responseStr)
					&& !"http_resp_error".equals(responseStr)
					&& !"http_url_null".equals(responseStr)
					&& !"http_resp_timeout".equals(responseStr)) {
				// Stores the reply under the URL, so a repeat check of the same code can fall back
				// to it.
				HttpDbOperater.getDbOperater(mContext).insertHttpData(url,
						responseStr, true);
				resultArray = new String[] {
						"http_resp_ok", responseStr };// 把成功标识和返回值封装成数组
			} else {
				String oldMsg = HttpDbOperater.getDbOperater(mContext)
						.getHttpData(url);
				// With a timeout, for example, the result is {"http_resp_timeout", stored reply
				// for this URL}.
				resultArray = new String[] { responseStr, oldMsg };// 取出数据库中数据
			}
		} catch (Exception e) {
			// Exceptions are uploaded with the URL, and callers receive {null, null}.
			super.addErroInfo(url, e);
			resultArray = new String[] { null, null };
		}
		return resultArray;
	}
}
