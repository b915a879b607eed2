/*
 * Fetches a worker's account entries, filtered by a type code, with a GET request. When the fetch
 * yields nothing usable, it falls back to the response last cached under the same URL, and the
 * result is a two-slot array of status and data.
 */
package com.torvavex.gugu.request;

import android.content.Context;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 * 账单详情
 */

public class BillDetailsInfoRequset extends ParentRequest {

	/**
	 * One instance is shared; the context from the first call is the one stored.
	 */
	public static BillDetailsInfoRequset getBillDetailsInfoRequset(Context context) {
		if (mBillDetailsInfoRequset == null) {
			mBillDetailsInfoRequset = new BillDetailsInfoRequset(context);
		}
		return mBillDetailsInfoRequset;
	}

	private static BillDetailsInfoRequset mBillDetailsInfoRequset;

	private BillDetailsInfoRequset(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Unlike the named parameters, token is appended as is, with no name= prefix, between workerId
	 * and type. For example, workerId 5, token t and type 1 give workerId=5&t&type=1 before
	 * formatUrl.
	 */
	private String getRequestHttpUrl(int type, int workerId,
			String token) {
		StringBuffer requestUrlStr = new StringBuffer();
		try {
			requestUrlStr.append("http://apk.service.example:8081/serviceapk");
			requestUrlStr.append("/workerAccount/account/getAccountList.json");
			requestUrlStr.append("?");
			requestUrlStr.append("workerId=");
			requestUrlStr.append(workerId);
			requestUrlStr.append("&");
			requestUrlStr.append(token);
			requestUrlStr.append("&");
			requestUrlStr.append("type=");
			requestUrlStr.append(type);

		} catch (Exception e) {
		}
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * 
	 * 返回一个string数组，第一个return值为当前请求状态，第二个return值为http数据库缓存数据
	 */
	public String[] getRequestData(int type, int workerId,
			String token) {
		String httpData = null;
		String httpDbData = null;
		// 本次访问的url
		String requestUrl = getRequestHttpUrl(type, workerId, token);

		try {
			httpData = HttpServer.getHttpServer(mContext).requestByHttpGet(
					requestUrl, null);

			// Failure means null, empty, or one of four marker strings. The first slot then keeps
			// that value, and the second gets whatever getHttpData returns for this URL.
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
