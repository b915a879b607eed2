/*
 * Sends a user's name, mobile number and comment text to the service's saveUserComm endpoint by
 * HTTP POST and returns a two-element status/data array. getRequestData builds the URL through
 * getRequestHttpUrl and posts it. A usable reply is stored with that URL through HttpDbOperater.
 * An empty or sentinel reply is paired with the data stored earlier for the same URL.
 * getUserCommRequest keeps one shared instance.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

import java.net.URLEncoder;

public class UserCommRequest extends ParentRequest {

	private static UserCommRequest mUserCommRequest;

	/**
	 * The first call creates the instance with its context; later calls return that same instance
	 * and ignore the context they pass.
	 */
	public static UserCommRequest getUserCommRequest(Context context) {
		if (mUserCommRequest == null) {
			mUserCommRequest = new UserCommRequest(context);
		}
		return mUserCommRequest;
	}

	private UserCommRequest(Context context) {

		mContext = context;
	}

	/**
	 * @Title: getRequestHttpUrl
	 * @param userName
	 *            用户姓名
	 * @param userMobile
	 *            手机号码
	 * @param commStr
	 *            评价信息
	 * @param api_sign
	 *            签名参数
	 */
	private String getRequestHttpUrl(String userName, String userMobile,
			String commStr, String api_sign) {
		// If any step below throws, for example URLEncoder.encode on a null name, the empty string
		// set here is what the method returns.
		String url = "";
		try {
			StringBuffer requestUrlStr = new StringBuffer();
			requestUrlStr.append("http://apk.service.example:8081/webapk");
			requestUrlStr.append("/sys/saveUserComm.json");
			requestUrlStr.append("?");
			requestUrlStr.append("username=");
			// Name and comment are URL-encoded as UTF-8, so a comment such as "a&b" is sent as
			// "a%26b" and cannot split into an extra parameter; the mobile number is appended as
			// given.
			requestUrlStr.append(URLEncoder.encode(userName,"UTF-8"));
			requestUrlStr.append("&mobile=");
			requestUrlStr.append(userMobile);
			requestUrlStr.append("&comment=");
			requestUrlStr.append(URLEncoder.encode(commStr,"UTF-8"));
			// api_sign is appended verbatim after this "&", so it must already carry its own
			// name=value text.
			requestUrlStr.append("&");
			requestUrlStr.append(api_sign);
			url = StringUtil.formatUrl(requestUrlStr.toString());
		} catch (Exception e) {
		}
		return url;
	}

	/**
	 * @Title: getRequestData
	 * @return 返回结果
	 */
	public String[] getRequestData(String name, String mobile, String comm,
			String api_sign) {
		String url = getRequestHttpUrl(name, mobile, comm, api_sign);
		String[] data = null;
		try {
			String response = HttpServer.getHttpServer(mContext)
					.requestByHttpPost(url, null);
			// 日志中隐藏签名参数
			String logUrl = (url == null || api_sign == null) ? url : url.replace(api_sign, "***");
			// logUrl replaces every occurrence of the sign text. The null check avoids
			// String.replace throwing on a null target. Only these log lines use it; the request
			// above went out with the full url.
			Log.e("Alex", "url:" + logUrl);
			Log.e("Alex", "requestData:" + response);
			Log.e("GGGG", "访问地址==="+logUrl);
			Log.e("GGGG", "返回值==="+response);
			// A null or empty reply, or one of the four sentinel strings, counts as failure and
			// yields {response, copy stored for this URL}, so callers can fall back to earlier
			// data. Any other reply is stored and returned as {"http_resp_ok", reply}.
			if (response == null || "".equals(response)
					|| "http_resp_nonet".equals(response)
					|| "http_resp_error".equals(response)
					|| "http_url_null".equals(response)
					|| "http_resp_timeout".equals(response)) {
				String responsebak = HttpDbOperater.getDbOperater(mContext)
						.getHttpData(url);
				data = new String[] { response, responsebak };
			} else {
				HttpDbOperater.getDbOperater(mContext).insertHttpData(url,
						response, true);
				data = new String[] { "http_resp_ok", response };
			}
		} catch (Exception e) {
			// Any exception while requesting or caching is passed to the parent's addErroInfo with
			// the URL, and both slots come back null.
			super.addErroInfo(url, e);
			data = new String[] { null, null };
		}
		return data;
	}
}
