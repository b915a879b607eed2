/*
 * Queries a paged verification list for an order. The address combines a service path and method
 * name with appType, appUserId, page number, page size and orderId as query parameters. The reply
 * then goes through the same fetch, cache and fallback steps as the other request classes here,
 * returning a status and data pair.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 * 查询订单验证列表
 */
public class JDVerRequset extends ParentRequest {

	/**
	 * Lazily created single instance. It keeps the Context from the first call.
	 */
	private static JDVerRequset mJDVerRequset;

	/**
	 * 获取JDVerRequset类实例的唯一方法
	 * @param mContext
	 * @return 返回
	 */
	public static JDVerRequset getJDVerRequset(Context mContext) {
		if (mJDVerRequset == null) {
			mJDVerRequset = new JDVerRequset(mContext);
		}
		return mJDVerRequset;
	}

	/**
	 * 初始化JDVerRequset实例
	 * @param mContext
	 */
	private JDVerRequset(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 合成实际访问的HttpUrl
	 * 
	 * @param appType
	 * @param appUserId
	 * @param pageNo
	 * @param pageSize
	 * @param orderId
	 * @return 拼接成功的HttpUrl
	 */
	private String getRequestHttpUrl(String appType, String appUserId,int pageNo,int pageSize,Long orderId ) {
		StringBuffer requestUrlStr = new StringBuffer();
		try {
			// The address starts from a service path and method name, not from the http base used
			// by the other builders in this package.
			requestUrlStr.append("com.jd.fce.alpha.wang.service.ExternalService/");
			requestUrlStr.append("jingdong.getVerList.search");
			requestUrlStr.append("?");
			requestUrlStr.append("appType=");
			requestUrlStr.append(appType);
			requestUrlStr.append("&");
			requestUrlStr.append("appUserId=");
			requestUrlStr.append(appUserId);
			requestUrlStr.append("&");
			requestUrlStr.append("pageNo=");
			// The int values are appended as decimal text, so pageNo 2 and pageSize 20 give
			// "pageNo=2&pageSize=20". A null orderId is appended as "null".
			requestUrlStr.append(pageNo);
			requestUrlStr.append("&");
			requestUrlStr.append("pageSize=");
			requestUrlStr.append(pageSize);
			requestUrlStr.append("&");
			requestUrlStr.append("orderId=");
			requestUrlStr.append(orderId);
		} catch (Exception e) {	}
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * 获取数据
	 * 
	 * @return String[] --- 0:返回状态； 1:返回数据
	 *         或数据库返回的数据
	 */
	public String[] getRequestData(String appType, String appUserId,int pageNo,int pageSize,Long orderId) {
		// Each page and orderId gives a different address, so each page is cached under its own
		// key. A fallback returns only that page's earlier reply.
		String httpUrl = getRequestHttpUrl(appType, appUserId, pageNo, pageSize, orderId);
		Log.e("TAG", "bill---"+httpUrl);
		String[] reslut ;
		try {
			String responeResult = HttpServer.getHttpServer(mContext).requestByHttpGet(httpUrl, null);
			Log.e("TAG", "bill数据---"+responeResult);
			// A reply is treated as data only when it is non-null, non-empty and none of the four
			// helper markers.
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
			// Both slots are null when the request or cache step throws.
			reslut = new String[] { null, null };
		}
		return reslut;
	}
}
