/*
 * Sends a GET request that adds a sub worker under a worker. When the request yields no usable
 * body, it falls back to the response last cached for the same URL. getRequestData builds the URL,
 * calls HttpServer, and then either stores the fresh body through HttpDbOperater or reads the
 * stored one, so the URL string is the cache key both ways.
 */
package com.torvavex.gugu.request;

import android.content.Context;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

public class AddSubWorkerRequset extends ParentRequest {

	/**
	 * Lazily creates one shared instance; the context from the first call is the one kept, and
	 * later arguments are ignored.
	 */
	public static AddSubWorkerRequset getAddSubWorkerRequset(Context context) {
		if (mAddSubWorkerRequset == null) {
			mAddSubWorkerRequset = new AddSubWorkerRequset(context);
		}
		return mAddSubWorkerRequset;
	}

	private static AddSubWorkerRequset mAddSubWorkerRequset;

	private AddSubWorkerRequset(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Values are appended unencoded in the order workerId, subWorkerName, subWorkerMobile. For
	 * example, 7, a and b give the query workerId=7&subWorkerName=a&subWorkerMobile=b before
	 * formatUrl, and a null argument is appended as the text null.
	 */
	private String getRequestHttpUrl(String workerName, String workerMobile,
			String workerId)

	{
		StringBuffer requestUrlStr = new StringBuffer();
		try {
			requestUrlStr.append("http://apk.service.example:8081/serviceapk");
			requestUrlStr.append("/worker/sub/addSubWorker.json");
			requestUrlStr.append("?");
			requestUrlStr.append("workerId=");
			requestUrlStr.append(workerId);
			requestUrlStr.append("&");
			requestUrlStr.append("subWorkerName=");
			requestUrlStr.append(workerName);
			requestUrlStr.append("&");
			requestUrlStr.append("subWorkerMobile=");
			requestUrlStr.append(workerMobile);
		} catch (Exception e) {
		}
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * 
	 * 返回一个string数组，第一个return值为当前请求状态，第二个return值为http数据库缓存数据
	 */
	public String[] getRequestData(String workerName, String workerMobile,
			String workerId) {
		String httpData = null;
		String httpDbData = null;
		// 本次访问的url
		String requestUrl = getRequestHttpUrl(workerName, workerMobile,
				workerId);

		try {
			httpData = HttpServer.getHttpServer(mContext).requestByHttpGet(
					requestUrl, null);

			if (httpData == null || "".equals(httpData)
					|| "http_resp_nonet".equals(httpData)
					|| "http_resp_error".equals(httpData)
					|| "http_url_null".equals(httpData)
					|| "http_resp_timeout".equals(httpData)) {
				// 未获得数据，说明有错误，则读取数据库中的最后记录
				httpDbData = HttpDbOperater.getDbOperater(mContext).getHttpData(
						requestUrl);
			} else {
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
