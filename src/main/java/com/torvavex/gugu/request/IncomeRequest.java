/*
 * Fetches a worker's order income with a GET carrying imsi, workerId and the token fragment, and
 * returns {status, body}. A null, empty or marker reply is paired with the body cached under the
 * same URL. Other replies are cached there and reported as "http_resp_ok". Exceptions are passed
 * to addErroInfo and yield {null, null}.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 * @Description: 请求获取收入的接口
 * 
 */
public class IncomeRequest extends ParentRequest {

	/**
	 * Lazily created single instance keeping the first caller's Context.
	 */
	private static IncomeRequest mIncomeRequest;

	public static IncomeRequest getIncomeRequest(Context context) {
		if (mIncomeRequest == null) {
			mIncomeRequest = new IncomeRequest(context);
		}
		return mIncomeRequest;
	}

	private IncomeRequest(Context context) {
		mContext = context;
	}

	/**
	 * @Description：获取网址
	 */
	private String getRequestHttpUrl(String imsi, String workerId, String token) {
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://api.service.example:8081/app");
		requestUrlStr.append("/worker/order/getWorkerOrderIncome.json");
		requestUrlStr.append("?");
		requestUrlStr.append("imsi=").append(imsi);
		requestUrlStr.append("&workerId=").append(workerId);
		// The token is appended as a ready-made fragment after "&", not as a named parameter.
		requestUrlStr.append("&").append(token);
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * @Description： 获取数据
	 */
	public String[] getRequestData(String imsi, String workerId, String token) {
		String requestResult;
		String requestUrl = getRequestHttpUrl(imsi, workerId, token);
		try {
			requestResult = HttpServer.getHttpServer(mContext)
					.requestByHttpGet(requestUrl, "");
			Log.e("GGGG", "访问地址===" + String.valueOf(requestUrl).split("\\?")[0]);
			Log.e("GGGG", "返回值===" + requestResult);
			// Failure is null, empty or a known marker; the marker goes into slot 0 and the
			// fallback body into slot 1.
			if (requestResult == null || "".equals(requestResult)
					|| "http_resp_nonet".equals(requestResult)
					|| "http_resp_error".equals(requestResult)
					|| "http_url_null".equals(requestResult)
					|| "http_resp_timeout".equals(requestResult)) {
				// The fallback reads the cache with the exact formatted URL, so it only matches a
				// call with identical parameters.
				String result = HttpDbOperater.getDbOperater(mContext)
						.getHttpData(requestUrl);
				return new String[] { requestResult, result };
			} else {
				// The new body replaces the earlier cached income for this URL.
				HttpDbOperater.getDbOperater(mContext).insertHttpData(
						requestUrl, requestResult, true);
				return new String[] { "http_resp_ok",
						requestResult };
			}
		} catch (Exception e) {
			// {null, null} separates an exception from a network failure marker.
			super.addErroInfo(requestUrl, e);
			return new String[] { null, null };
		}
	}

}
