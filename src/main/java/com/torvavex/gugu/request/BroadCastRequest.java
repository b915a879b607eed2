/*
 * Fetches a single broadcast entry for an imsi and a worker id with a GET request that passes an
 * empty string as the second argument. A usable body is cached under the full URL and returned
 * with the ok marker; otherwise the last cached body for that URL is returned beside the failure
 * value.
 */
package com.torvavex.gugu.request;

import android.content.Context;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

public class BroadCastRequest extends ParentRequest {
	private static BroadCastRequest mBroadCastRequest;
	/**
	 * Lazily creates one shared instance; only the context from the first call is kept.
	 */
	public static BroadCastRequest getBroadCastRequest(Context mContext) {
		if(mBroadCastRequest==null) {
			mBroadCastRequest = new BroadCastRequest(mContext);
		}
		return mBroadCastRequest;
	}

	private BroadCastRequest(Context mContext) {
		super();
		this.mContext = mContext;
	}
	/**
	 * imsi comes before tWorkerId; for example, abc and 9 give imsi=abc&tWorkerId=9 before
	 * formatUrl.
	 */
	private String getRequestHttpUrl(int tWorkerId, String imsi) {
		StringBuffer requestUrlStr = new StringBuffer();
			requestUrlStr.append("http://apk.service.example:8081/serviceapk");
			requestUrlStr.append("/init/getBroadCastInfo.json");
			requestUrlStr.append("?");
			requestUrlStr.append("imsi=");
			requestUrlStr.append(imsi);
			requestUrlStr.append("&");
			requestUrlStr.append("tWorkerId=");
			requestUrlStr.append(tWorkerId);
		return StringUtil.formatUrl(requestUrlStr.toString());
	}
	/**
	 * 
	 * 返回一个string数组，第一个return值为当前请求状态，第二个return值为http数据库缓存数据
	 */
	public String[] getRequestData(int tWorkerId, String imsi) {
		String httpData = null;
		String httpDbData = null;
		// 本次访问的url
		String requestUrl = getRequestHttpUrl(tWorkerId, imsi);
		try {
			httpData = HttpServer.getHttpServer(mContext).requestByHttpGet(
					requestUrl, "");
			// Null, empty, or any of the four marker strings counts as failure; the first slot
			// then keeps that value, and the second holds whatever the cache returns for this URL.
			if (httpData == null
					|| "".equals(httpData)
					|| "http_resp_nonet".equals(httpData)
					|| "http_resp_error".equals(httpData)
					|| "http_url_null".equals(httpData)
					|| "http_resp_timeout".equals(httpData)) {
				// 未获得数据，说明有错误，则读取数据库中的最后记录
				httpDbData = HttpDbOperater.getDbOperater(mContext)
						.getHttpData(requestUrl);
			}
			else {
				// 获得了数据，保存入数据库
				HttpDbOperater.getDbOperater(mContext).insertHttpData(
						requestUrl, httpData, true);
				httpDbData = httpData;
				httpData = "http_resp_ok";
			}
		} catch (Exception e) {
			// 出现了异常，把访问信息写入log
			super.addErroInfo(requestUrl, e);
			return new String[] { null, null };
		}

		return new String[] { httpData, httpDbData };
	}
}
