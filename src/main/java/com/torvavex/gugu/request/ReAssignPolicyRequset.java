/*
 * Reassigns an order from one sub-worker to another by a GET to the reassignment endpoint, with no
 * token in the URL. The response is checked, cached and wrapped in a two-element array in the same
 * way as the other request classes, and exceptions are reported through ParentRequest and give
 * {null, null}.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 * Singleton wrapper around one server call; its context comes from the first
 * getReAssignPolicyRequset call.
 */
public class ReAssignPolicyRequset extends ParentRequest {
	/**
	 * 自身实列
	 */
	private static ReAssignPolicyRequset mReAssignPolicyRequset;

	/**
	 * 获得实列的方法
	 * 
	 * @param context
	 * @return
	 */
	public static ReAssignPolicyRequset getReAssignPolicyRequset(
			Context context) {
		// The first call fixes the context, and later contexts are ignored.
		if (mReAssignPolicyRequset == null) {
			mReAssignPolicyRequset = new ReAssignPolicyRequset(context);
		}
		return mReAssignPolicyRequset;
	}


	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	private ReAssignPolicyRequset(Context context) {
		mContext = context;
	}

	/**
	 * 获得重新分配订单的url 服务端接口
	 * 
	 * @param newSubWorkerId
	 * @param oldSubWortkId
	 * @param orderId
	 * @return
	 */
	private String getRequestHttpUrl(String newSubWorkerId,
			String oldSubWortkId, String orderId) {
		StringBuffer requestUrlStr = new StringBuffer();
		try {

			requestUrlStr.append("http://apk.service.example:8081/serviceapk");
			requestUrlStr.append("/worker/sub/reassignmentOrder.json");
			requestUrlStr.append("?");
			// The URL lists the old id before the new one, the reverse of the argument order, so
			// callers must pass newSubWorkerId first.
			requestUrlStr.append("oldSubWorkerId=");
			requestUrlStr.append(oldSubWortkId);
			requestUrlStr.append("&");
			requestUrlStr.append("newSubWorkerId=");
			requestUrlStr.append(newSubWorkerId);
			requestUrlStr.append("&");
			requestUrlStr.append("orderId=");
			// All three ids are appended as given, without encoding.
			requestUrlStr.append(orderId);
		} catch (Exception e) {
		}
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * 获得返回值 服务端接口返回的值
	 * 
	 * @return
	 */
	public String[] getRequestData(String newSubWorkerId,
			String oldSubWortkId, String orderId) {
		String url = getRequestHttpUrl(newSubWorkerId, oldSubWortkId, orderId);// 访问地址
		String[] resultArray;
		String responseStr = null;
		try {
			// Unlike most sibling requests this passes null rather than "" as the second argument.
			responseStr = HttpServer.getHttpServer(mContext).requestByHttpGet(
					url, null);// 请求服务端
			Log.e("GGGG", "访问地址===" + url);
			Log.e("GGGG", "返回值===" + responseStr);
			// Any reply other than null, "" or a marker string is treated as success.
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
				// Slot 0 carries the failure value, and slot 1 carries whatever is stored for this
				// same reassignment URL.
				resultArray = new String[] { responseStr, oldMsg };// 取出数据库中数据
			}
		} catch (Exception e) {
			// Reported through the parent's error upload, then both slots are null.
			super.addErroInfo(url, e);
			resultArray = new String[] { null, null };
		}
		return resultArray;
	}

}
