/*
 * Fetches an order's description for a worker. It builds a GET address from workerId, orderId and
 * a token and requests it with a null second argument. A usable reply is cached under that
 * address; otherwise the cached reply is returned. Slot 0 of the result holds a status and slot 1
 * holds the reply or the cached text.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 * 获取订单详情
 */
public class JDInfoRequset extends ParentRequest {

	/**
	 * Lazily created single instance. It keeps the Context from the first call.
	 */
	private static JDInfoRequset mJDInfoRequset;

	/**
	 * 获取JDInfoRequset类实例的唯一方法
	 * @param mContext
	 * @return 返回
	 */
	public static JDInfoRequset getJDInfoRequset(Context mContext) {
		if (mJDInfoRequset == null) {
			mJDInfoRequset = new JDInfoRequset(mContext);
		}
		return mJDInfoRequset;
	}

	/**
	 * 初始化JDInfoRequset实例
	 * @param mContext
	 */
	private JDInfoRequset(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 合成实际访问的HttpUrl
	 * 
	 * @param workerId
	 * @param orderId
	 * @param token
	 * @return 拼接成功的HttpUrl
	 */
	private String getRequestHttpUrl(String workerId, String orderId, String token) {
		StringBuffer requestUrlStr = new StringBuffer();
		// Appends alone do not throw here; a null workerId or orderId is appended as the text
		// "null".
		try {
			requestUrlStr.append("http://api.service.example:8081/app");
			requestUrlStr.append("/worker/order/getOrderDescription.json");
			requestUrlStr.append("?");
			requestUrlStr.append("workerId=");
			requestUrlStr.append(workerId);
			requestUrlStr.append("&");
			requestUrlStr.append("orderId=");
			requestUrlStr.append(orderId);
			requestUrlStr.append("&");
			requestUrlStr.append(token);
		} catch (Exception e) {
		}
		// formatUrl runs outside this try, and getRequestData calls this method before its own
		// try. An exception here therefore reaches the caller instead of becoming {null, null}.
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * 获取数据
	 * 
	 * @return String[] --- 0:返回状态； 1:返回数据
	 *         或数据库返回的数据
	 */
	public String[] getRequestData(String workerId, String orderId, String token) {
		String httpUrl = getRequestHttpUrl(workerId, orderId, token);
		Log.e("TAG", "bill---"+httpUrl);
		String[] reslut ;
		try {
			String responeResult = HttpServer.getHttpServer(mContext)
					.requestByHttpGet(httpUrl, null);
			Log.e("TAG", "bill数据---"+responeResult);
			// Null, empty and each of the four failure markers send control to the cache branch.
			// In that branch the marker itself is passed back in slot 0.
			if (responeResult != null && !"".equals(responeResult)
					&& !"http_resp_nonet".equals(responeResult)
					&& !"http_resp_error".equals(responeResult)
					&& !"http_url_null".equals(responeResult)
					&& !"http_resp_timeout".equals(responeResult)) {// 网络返回
				HttpDbOperater.getDbOperater(mContext).insertHttpData(httpUrl, responeResult, true);
				reslut = new String[] { "http_resp_ok", responeResult };
			} else {
				// 数据库获取
				String dbResult = HttpDbOperater.getDbOperater(mContext).getHttpData(httpUrl);
				reslut = new String[] { responeResult, dbResult };
			}

		} catch (Exception e) {
			addErroInfo(httpUrl, e);
			// Both slots are null only when an exception occurs after the address was built.
			reslut = new String[] { null, null };
		}
		return reslut;
	}
}
