/*
 * Notifies a manager that an order was cancelled. The address carries the worker name, customer
 * name, order number, both mobiles and a token. The reply goes through the shared fetch, cache and
 * fallback steps and comes back as a status and data pair. Only the customer name is URL-encoded
 * before being added.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

import java.net.URLEncoder;

/**
 * 取消订单通知管理员
 */
public class NotifCancelOrderRequest extends ParentRequest {

	/**
	 * Lazily created single instance. It keeps the Context from the first call.
	 */
	private static NotifCancelOrderRequest mNotifCancelOrderRequestRequest;

	public static NotifCancelOrderRequest getNotifCancelOrderRequest(Context mContext) {
		if (mNotifCancelOrderRequestRequest == null) {
			mNotifCancelOrderRequestRequest = new NotifCancelOrderRequest(mContext);
		}
		return mNotifCancelOrderRequestRequest;
	}

	// 初始化
	private NotifCancelOrderRequest(Context mContext) {
		this.mContext = mContext;
	}

	// 拼装url
	private String getRequestHttpUrl(String workerName, String customerName,
			String orderNum, String managerMobile, String workerMobile, String token) {
		// 拼装参数
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://api.service.example:8081/app");
		requestUrlStr.append("/worker/msg/getManagerReceiveMsg.json");
		requestUrlStr.append("?");
		requestUrlStr.append("workerName=");
		requestUrlStr.append(workerName);
		requestUrlStr.append("&customerName=");
		// Only customerName is URL-encoded; workerName and the other values go in as given. If
		// encoding throws, for example on a null name, the value is left out and building
		// continues, giving "customerName=&orderNum=...".
		try {
			requestUrlStr.append(URLEncoder.encode(customerName, "UTF-8"));
		} catch (Exception e) {
		}
		requestUrlStr.append("&");
		requestUrlStr.append("orderNum=");
		requestUrlStr.append(orderNum);
		requestUrlStr.append("&managerMobile=");
		requestUrlStr.append(managerMobile);
		requestUrlStr.append("&workerMobile=");
		requestUrlStr.append(workerMobile);
		requestUrlStr.append("&");
		// The token is appended with no parameter name, so it carries its own name text.
		requestUrlStr.append(token);

		return StringUtil.formatUrl(requestUrlStr.toString());
	}


	/**
	 * 获取数据
	 * 
	 * @return String[] --- 0:返回状态； 1:返回数据
	 *         或数据库返回的数据
	 */
	public String[] getRequestData(String workerName, String customerName,
			String orderNum, String managerMobile, String workerMobile, String token) {
		// Each distinct combination of the six values yields a distinct address and therefore its
		// own cache entry.
		String httpUrl = getRequestHttpUrl(workerName, customerName, orderNum, managerMobile, workerMobile, token);
		String[] reslut ;
		try {
			String responeResult = HttpServer.getHttpServer(mContext).requestByHttpGet(httpUrl, "");
			
			Log.e("GGGG", "访问地址==="+httpUrl);
			Log.e("GGGG", "返回值==="+responeResult);
			
			// Null, empty or any of the four failure markers leads to the cache lookup instead of
			// a cache write.
			if (responeResult != null && !"".equals(responeResult)
					&& !"http_resp_nonet".equals(responeResult)
					&& !"http_resp_error".equals(responeResult)
					&& !"http_url_null".equals(responeResult)
					&& !"http_resp_timeout".equals(responeResult)) {// 网络返回
				HttpDbOperater.getDbOperater(mContext).insertHttpData(
						httpUrl, responeResult, true);
				reslut = new String[] {
						"http_resp_ok",
						responeResult };
			} else {
				// 数据库获取
				String dbResult = HttpDbOperater.getDbOperater(mContext)
						.getHttpData(httpUrl);
				reslut = new String[] { responeResult, dbResult };
			}

		} catch (Exception e) {
			addErroInfo(httpUrl, e);
			// Both slots are null when an exception occurs after the address was built.
			reslut = new String[] { null, null };
		}
		return reslut;
	}
}
