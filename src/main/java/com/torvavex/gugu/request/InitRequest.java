/*
 * Asks the server for start-up status with a GET carrying imsi, the app version and two catalog
 * version numbers, and returns {status, body}. A null, empty or marker reply falls back to the
 * body cached under the same URL. Other replies are cached and reported as "http_resp_ok".
 * Exceptions go to addErroInfo and yield {null, null}. Unlike the other request builders, it adds
 * no token.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 * @Description: 请求初始化的数据
 *
 */
public class InitRequest extends ParentRequest {

	/**
	 * Single lazily created instance holding the first caller's Context.
	 */
	private static InitRequest mInitRequest;

	public static InitRequest getInitRequest(Context context) {
		if (mInitRequest == null) {
			mInitRequest = new InitRequest(context);
		}
		return mInitRequest;
	}

	private InitRequest(Context context) {
		mContext = context;
	}

	/**
	 * @Description：获取网址
	 */
	private String getRequestHttpUrl(String imsi, int apkVersion, int infoVersion,int districtCatalogVersion) {
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://api.service.example:8081/app");
		requestUrlStr.append("/init/getApkStatus.json");
		requestUrlStr.append("?imsi=").append(imsi);
		// The int versions are appended as decimal text, e.g. apkVersion 12 gives
		// "androidVersion=12".
		requestUrlStr.append("&androidVersion=").append(apkVersion);
		requestUrlStr.append("&productCatalogVersion=").append(infoVersion);
		requestUrlStr.append("&districtVersion=").append(districtCatalogVersion);
		// The time value is a fixed literal, so the URL, and with it the cache key, depends only
		// on the four arguments.
		requestUrlStr.append("&time=").append("123123");
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * The public entry point is getInitData rather than getRequestData.
	 */
	public String[] getInitData(String imsi, int apkVersion, int infoVersion,int districtCatalogVersion) {
		String requestResult;
		String requestUrl = getRequestHttpUrl(imsi, apkVersion, infoVersion , districtCatalogVersion);
		try {
			requestResult = HttpServer.getHttpServer(mContext).requestByHttpGet(requestUrl, "");
			// The full URL, parameters included, is logged here, not just the path.
			Log.e("GGGG", "访问地址===" + requestUrl);
			Log.e("GGGG", "返回值===" + requestResult);
			if (requestResult == null || "".equals(requestResult)
					|| "http_resp_nonet".equals(requestResult)
					|| "http_resp_error".equals(requestResult)
					|| "http_url_null".equals(requestResult)
					|| "http_resp_timeout".equals(requestResult)) {
				// A stale init reply for the same imsi and versions is returned when the live
				// request fails.
				String result = HttpDbOperater.getDbOperater(mContext).getHttpData(requestUrl);
				return new String[] { requestResult, result };
			} else {
				HttpDbOperater.getDbOperater(mContext).insertHttpData(requestUrl, requestResult, true);
				return new String[] { "http_resp_ok", requestResult };
			}
		} catch (Exception e) {
			// Exceptions are reported with the URL and leave both slots null.
			super.addErroInfo(requestUrl, e);
			return new String[] { null, null };
		}
	}

}
