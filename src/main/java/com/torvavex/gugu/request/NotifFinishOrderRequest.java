/*
 * Notifies a customer that an order is finished, addressing the message only by the customer
 * mobile and a token. It sends the GET request, caches a usable reply under the address, and
 * otherwise returns the cached reply alongside the failure marker.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 * 完成订单通知客户
 */
public class NotifFinishOrderRequest extends ParentRequest {

	/**
	 * Lazily created single instance. It keeps the Context from the first call.
	 */
	private static NotifFinishOrderRequest mNotifFinishOrderRequestRequest;

	public static NotifFinishOrderRequest getNotifFinishOrderRequest(Context mContext) {
		if (mNotifFinishOrderRequestRequest == null) {
			mNotifFinishOrderRequestRequest = new NotifFinishOrderRequest(mContext);
		}
		return mNotifFinishOrderRequestRequest;
	}

	// 初始化
	private NotifFinishOrderRequest(Context mContext) {
		this.mContext = mContext;
	}

	// 拼装url
	private String getRequestHttpUrl(String customerMobile, String token) {
		// 拼装参数
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://api.service.example:8081/app");
		requestUrlStr.append("/worker/msg/getFinishOrderReceiveMsg.json");
		requestUrlStr.append("?");
		// The customer mobile is the only named parameter, so notices to the same mobile with the
		// same token share one address and one cache entry.
		requestUrlStr.append("customerMobile=");
		requestUrlStr.append(customerMobile);
		requestUrlStr.append("&");
		// The token is appended raw after "&", so it supplies its own parameter name.
		requestUrlStr.append(token);

		// This is not wrapped in a try, so an exception from formatUrl propagates to the caller of
		// getRequestData.
		return StringUtil.formatUrl(requestUrlStr.toString());
	}


	/**
	 * 获取数据
	 * 
	 * @return String[] --- 0:返回状态； 1:返回数据
	 *         或数据库返回的数据
	 */
	public String[] getRequestData(String customerMobile, String token) {
		String httpUrl = getRequestHttpUrl(customerMobile, token);
		String[] reslut ;
		try {
			String responeResult = HttpServer.getHttpServer(mContext).requestByHttpGet(httpUrl, "");
			
			Log.e("GGGG", "访问地址==="+httpUrl);
			Log.e("GGGG", "返回值==="+responeResult);
			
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
				// A failed call returns the marker in slot 0 and, in slot 1, the earlier reply
				// stored for this mobile and token.
				reslut = new String[] { responeResult, dbResult };
			}

		} catch (Exception e) {
			addErroInfo(httpUrl, e);
			// Both slots are null when the request or cache step throws.
			reslut = new String[] { null, null };
		}
		return reslut;
	}
}
