/*
 * Fetches the messages for a worker's in-progress orders. It builds a GET URL from the worker's
 * name and mobile, a customer mobile and a token, sends it through HttpServer, and returns a
 * two-element String array: a status in slot 0 and a body in slot 1. Successful bodies are stored
 * by HttpDbOperater under the full URL, and failed calls fall back to whatever is stored for that
 * same URL. One instance is shared through the static getter, and exceptions are reported through
 * ParentRequest.addErroInfo.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 * 获取工人进行中订单的消息
 * 
 */
public class NotifUndefineTimeRequest extends ParentRequest {
	/**
	 * 自身实列
	 */
	private static NotifUndefineTimeRequest mNotifUndefineTimeRequest;

	/**
	 * 获得实列的方法
	 * 
	 * @param context
	 * @return
	 */
	public static NotifUndefineTimeRequest getNotifUndefineTimeRequest(Context context) {
		// The instance keeps the context from its first creation, and a context passed on later
		// calls is ignored.
		if (mNotifUndefineTimeRequest == null) {
			mNotifUndefineTimeRequest = new NotifUndefineTimeRequest(context);
		}
		return mNotifUndefineTimeRequest;
	}


	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	private NotifUndefineTimeRequest(Context context) {
		mContext = context;
	}

	/**
	 * 获得请求的url 服务端接口
	 * 
	 * @param workerName
	 * @param workerMobile
	 * @param customerMobile
	 * @param token
	 * @return
	 */
	private String getRequestHttpUrl(String workerName, String workerMobile,
			String customerMobile, String token) {
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://apk.service.example:8081/serviceapk");
		requestUrlStr.append("/worker/msg/getWorkerOrderIngMsg.json");
		requestUrlStr.append("?");
		requestUrlStr.append("workerName=");
		// Name and mobiles are appended as given, with no URL encoding.
		requestUrlStr.append(workerName);
		requestUrlStr.append("&workerMobile=");
		requestUrlStr.append(workerMobile);
		requestUrlStr.append("&customerMobile=");
		requestUrlStr.append(customerMobile);
		requestUrlStr.append("&");
		// The token is appended verbatim after the bare "&", with no key name added here.
		requestUrlStr.append(token);

		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * 获得返回值 服务端接口返回的值
	 * 
	 * @param workerName
	 * @param workerMobile
	 * @param customerMobile
	 * @param token
	 * @return
	 */
	public String[] getRequestData(String workerName, String workerMobile,
			String customerMobile, String token) {
		String url = getRequestHttpUrl(workerName, workerMobile,
				customerMobile, token);// 访问地址
		String[] resultArray;
		String responseStr = null;
		try {
			responseStr = HttpServer.getHttpServer(mContext).requestByHttpGet(
					url, "");// 请求服务端
			Log.e("GGGG", "返回值===" + responseStr);
			// A response counts as success only if it is non-null, non-empty and none of the four
			// marker strings, so for example "http_resp_timeout" takes the else branch.
			if (responseStr != null && !"".equals(responseStr)
					&& !"http_resp_nonet".equals(responseStr)
					&& !"http_resp_error".equals(responseStr)
					&& !"http_url_null".equals(responseStr)
					&& !"http_resp_timeout".equals(responseStr)) {
				// The cache key is the complete URL, so the fallback below only finds data saved
				// by a call with exactly the same arguments, token included.
				HttpDbOperater.getDbOperater(mContext).insertHttpData(url,
						responseStr, true);
				resultArray = new String[] {
						"http_resp_ok", responseStr };// 把成功标识和返回值封装成数组
			} else {
				String oldMsg = HttpDbOperater.getDbOperater(mContext)
						.getHttpData(url);
				// Slot 0 keeps the raw failure value (null, "" or a marker) so callers can tell
				// why the call failed, and slot 1 holds the stored body for this URL.
				resultArray = new String[] { responseStr, oldMsg };// 取出数据库中数据
			}
		} catch (Exception e) {
			// Any exception, including one from the cache, is reported and yields {null, null}, so
			// callers must check slot 0 for null before comparing it.
			super.addErroInfo(url, e);
			resultArray = new String[] { null, null };
		}
		return resultArray;
	}
}
