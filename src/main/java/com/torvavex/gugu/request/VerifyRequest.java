/*
 * Requests a verification code for a mobile number by HTTP GET and returns a two-element
 * status/data array. getRequestData builds the query through getRequestHttpUrl and sends it. It
 * then stores a usable reply through HttpDbOperater, or on an empty or sentinel reply falls back
 * to the data stored earlier for the same URL. getVerifyRequest keeps one shared instance.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 * @Description: 获取验证码
 */
public class VerifyRequest extends ParentRequest {

	private static VerifyRequest mVerifyRequest;

	/**
	 * The first call fixes the context; later calls return the same instance and ignore their
	 * argument.
	 */
	public static VerifyRequest getVerifyRequest(Context context) {
		if (mVerifyRequest == null) {
			mVerifyRequest = new VerifyRequest(context);
		}
		return mVerifyRequest;
	}

	private VerifyRequest(Context context) {

		mContext = context;
	}

	/**
	 * @Title: getRequestHttpUrl
	 * @param useType
	 *            申请类型
	 * @param mobile
	 *            手机号码
	 */
	private String getRequestHttpUrl(String imsi, int useType, String mobile) {
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://apk.service.example:8081/webapk");
		requestUrlStr.append("/worker/msg/getVerifyCode.json");
		requestUrlStr.append("?");
		requestUrlStr.append("imsi=");
		// imsi and mobile are appended unencoded, and a null one appears as the text "null";
		// useType is written in decimal, so 2 gives "userType=2".
		requestUrlStr.append(imsi);
		requestUrlStr.append("&mobile=");
		requestUrlStr.append(mobile);
		requestUrlStr.append("&userType=");
		requestUrlStr.append(useType);
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * @Title: getRequestData
	 * @return 返回结果
	 */
	public String[] getRequestData(String imsi, int useType, String mobile) {
		// The URL is built before the try, so anything thrown while building it reaches the caller
		// instead of yielding {null, null}.
		String url = getRequestHttpUrl(imsi,useType,mobile);
		String response = "";
		String[] data = null;
		try {

			response = HttpServer.getHttpServer(mContext).requestByHttpGet(url,"");
			Log.e("TAG", "`````"+url+"`````" + response);
			Log.e("GGGG", "访问地址==="+url);
			Log.e("GGGG", "返回值==="+response);
			// A failure reply gives {response, stored copy}; a usable reply is stored and returned
			// as {"http_resp_ok", reply}.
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
			// Exceptions from the request or the cache are reported with the URL and turn into
			// {null, null}.
			super.addErroInfo(url, e);
			data = new String[] { null, null };
		}
		return data;
	}

}
