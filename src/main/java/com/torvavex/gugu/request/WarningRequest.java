/*
 * Queries the getOrderAllListSize endpoint for a worker and a sub-worker by HTTP GET and returns a
 * two-element status/data array. getRequestData builds the URL through getRequestHttpUrl. A usable
 * reply is stored with that URL through HttpDbOperater. Otherwise the data stored earlier for the
 * same URL is returned beside the raw reply. getWarningReques keeps one shared instance.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 * @Description: 请求报警
 */
public class WarningRequest extends ParentRequest {

	private static WarningRequest mWarningReques;

	/**
	 * The first call fixes the context; later calls return the same instance and ignore their
	 * argument.
	 */
	public static WarningRequest getWarningReques(Context context) {
		if (mWarningReques == null) {
			mWarningReques = new WarningRequest(context);
		}
		return mWarningReques;
	}

	private WarningRequest(Context context) {

		mContext = context;
	}

	/**
	 * @Title: getRequestHttpUrl  
	 * @param subWorkerId
	 * @param workerId
	 */
	private String getRequestHttpUrl(String subWorkerId, String workerId) {
		// Stays null if building throws, and getRequestData then passes that null on.
		String url = null;
		try {
			StringBuffer requestUrlStr = new StringBuffer();
			requestUrlStr.append("http://apk.service.example:8081/webapk");
			requestUrlStr.append("/worker/order/getOrderAllListSize.json");
			requestUrlStr.append("?");
			// workerId comes first in the query although it is the second argument: workerId "7"
			// and subWorkerId "3" give "?workerId=7&subWorkerId=3". Both are appended unencoded.
			requestUrlStr.append("workerId=");
			requestUrlStr.append(workerId);
			requestUrlStr.append("&subWorkerId=");
			requestUrlStr.append(subWorkerId);
			url = StringUtil
					.formatUrl(requestUrlStr.toString());
		} catch (Exception e) {
		}
		return url;
	}

	/**
	 * @param subWorkerId 
	 * @param workerId 
	 * @Title: getRequestData 
	 * @return 返回结果
	 */
	public String[] getRequestData(String subWorkerId, String workerId) {
		String url = getRequestHttpUrl(subWorkerId, workerId);
		String data[] = null;
		try {
			String response = HttpServer.getHttpServer(mContext)
					.requestByHttpGet(url, null);
			Log.e("GGGG", "访问地址==="+url);
			Log.e("GGGG", "返回值==="+response);
			 // The test is written positively but splits the cases as the other request classes
			 // do. Only a non-null, non-empty reply outside the four sentinels is stored and
			 // tagged "http_resp_ok"; anything else returns {response, stored copy}.
			 if(response != null && !"".equals(response) && !"http_resp_nonet".equals(response) &&
					 !"http_resp_error".equals(response) && !"http_url_null".equals(response) &&
					 !"http_resp_timeout".equals(response)){
				 HttpDbOperater.getDbOperater(mContext).insertHttpData(url, response, true);
				 data = new String[]{"http_resp_ok",response};
			 }else{
				 String responsebak = HttpDbOperater.getDbOperater(mContext).getHttpData(url);
				 data = new String[]{response,responsebak};
			 }
		} catch (Exception e) {
			// Exceptions are reported with the URL and turn into {null, null}.
			super.addErroInfo(url, e);
			data = new String[]{null, null};
		}
		return data;
	}

}
