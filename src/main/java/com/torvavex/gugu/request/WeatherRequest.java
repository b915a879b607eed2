/*
 * Fetches weather information for a city by HTTP GET and returns a two-element status/data array.
 * getRequestData builds the URL, with a caller-supplied sign, through getRequestHttpUrl. A usable
 * reply is stored with that URL through HttpDbOperater. An empty or sentinel reply is paired with
 * the data stored earlier for the same URL. getWeatherRequest keeps one shared instance.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

import java.net.URLEncoder;

public class WeatherRequest extends ParentRequest {

	private static WeatherRequest mWeatherRequest;

	/**
	 * The first call fixes the context; later calls return the same instance and ignore their
	 * argument.
	 */
	public static WeatherRequest getWeatherRequest(Context context) {
		if (mWeatherRequest == null) {
			mWeatherRequest = new WeatherRequest(context);
		}
		return mWeatherRequest;
	}

	private WeatherRequest(Context context) {

		mContext = context;
	}

	/**
	 * @Title: getRequestHttpUrl
	 * @param locationString
	 *            城市
	 * @param api_sign
	 *            签名参数
	 */
	private String getRequestHttpUrl(String locationString, String api_sign) {

		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://apk.service.example:8081/webapk");
		requestUrlStr.append("/out/getMyWeatherInfo.json");
		requestUrlStr.append("?");
		requestUrlStr.append("city=");
		// Encoding has its own try, so if it throws, for example on a null city, nothing follows
		// "city=" but the sign is still added.
		try {
			requestUrlStr.append(URLEncoder.encode(locationString, "UTF-8"));
		} catch (Exception e) {
		}
		requestUrlStr.append("&");
		// Appended verbatim, so api_sign must carry its own name=value text; a null one becomes
		// the text "null".
		requestUrlStr.append(api_sign);
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * @Title: getRequestData 
	 * @return 返回结果
	 */
	public String[] getRequestData(String locationString, String api_sign) {
		// Built before the try, so anything thrown while building reaches the caller instead of
		// yielding {null, null}.
		String url = getRequestHttpUrl(locationString, api_sign);
		String[] data = null;
		String response = "";
		try {
			response = HttpServer.getHttpServer(mContext).requestByHttpGet(url, "");
			// 日志中隐藏签名参数
			String logUrl = (url == null || api_sign == null) ? url : url.replace(api_sign, "***");
			// logUrl masks the sign text; the null check avoids String.replace throwing, and the
			// request itself used the unmasked url.
			Log.e("GGGG", "访问地址==="+logUrl);
			Log.e("GGGG", "返回值==="+response);
			// Failure replies give {response, stored copy}; any other reply is stored and returned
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
			super.addErroInfo(url, e);
			data = new String[] { null, null };
		}
		return data;
	}
}
