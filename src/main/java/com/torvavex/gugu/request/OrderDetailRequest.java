/*
 * Requests the details of one order for a worker: it builds a GET URL from the worker id, order id
 * and token, sends it, and returns a two-element array. A successful body is cached under the URL
 * and comes back as {"http_resp_ok", body}. A failed response comes back as {failure value, cached
 * body for the same URL}, and an exception gives {null, null} after being reported through
 * ParentRequest.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 * 获取订单详情
 * 
 */
public class OrderDetailRequest extends ParentRequest {
	/**
	 * 自身实列
	 */
	private static OrderDetailRequest mOrderDetailRequest;

	/**
	 * 获得实列的方法
	 * 
	 * @param context
	 * @return
	 */
	public static OrderDetailRequest getOrderDetailRequest(Context context) {
		// Lazily created single instance, holding the context it was first built with.
		if (mOrderDetailRequest == null) {
			mOrderDetailRequest = new OrderDetailRequest(context);
		}
		return mOrderDetailRequest;
	}


	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	private OrderDetailRequest(Context context) {
		mContext = context;
	}

	/**
	 * 获得请求的url 服务端接口
	 * 
	 * @param imsi
	 * @param workerId
	 * @param orderId
	 * @param token
	 * @return
	 */
	private String getRequestHttpUrl(String imsi, String workerId,
			String orderId, String token) {
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://apk.service.example:8081/serviceapk");
		requestUrlStr.append("/worker/order/getOrderDescription.json");
		requestUrlStr.append("?");
		requestUrlStr.append("workerId=");
		requestUrlStr.append(workerId);
		requestUrlStr.append("&orderId=");
		requestUrlStr.append(orderId);
		requestUrlStr.append("&");
		// The token is appended verbatim after "&", with no key name added here.
		requestUrlStr.append(token);
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * 获得返回值 服务端接口返回的值
	 * 
	 * @param imsi
	 * @param workerId
	 * @param orderId
	 * @param token
	 * @return
	 */
	public String[] getRequestData(String imsi, String workerId,
			String orderId, String token) {
		String url = getRequestHttpUrl(imsi, workerId, orderId, token);// 访问地址
		String[] resultArray;
		String responseStr = null;
		try {
			responseStr = HttpServer.getHttpServer(mContext).requestByHttpGet(
					url, "");// 请求服务端
			Log.e("GGGG", "返回值===" + responseStr);
			// Success means a non-empty body that is none of the four markers, and anything else
			// falls back to the cache.
			if (responseStr != null && !"".equals(responseStr)
					&& !"http_resp_nonet".equals(responseStr)
					&& !"http_resp_error".equals(responseStr)
					&& !"http_url_null".equals(responseStr)
					&& !"http_resp_timeout".equals(responseStr)) {
				// Caching on the exact URL ties stored details to this worker, order and token
				// combination.
				HttpDbOperater.getDbOperater(mContext).insertHttpData(url,
						responseStr, true);
				resultArray = new String[] {
						"http_resp_ok", responseStr };// 把成功标识和返回值封装成数组
			} else {
				String oldMsg = HttpDbOperater.getDbOperater(mContext)
						.getHttpData(url);
				// Slot 0 holds null, "" or the marker string, so callers should not read slot 1 as
				// fresh data in this case.
				resultArray = new String[] { responseStr, oldMsg };// 取出数据库中数据
			}
		} catch (Exception e) {
			// Any exception, including one raised by the cache calls, is reported and gives {null,
			// null}.
			super.addErroInfo(url, e);
			resultArray = new String[] { null, null };
		}
		return resultArray;
	}
}
