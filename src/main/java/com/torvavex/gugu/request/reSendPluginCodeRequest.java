/*
 * Asks the service to resend an order's check code by HTTP POST and returns a two-element
 * status/data array. getRequestData builds the URL through getRequestHttpUrl and logs it before
 * sending. A usable reply is stored with that URL through HttpDbOperater. Otherwise the data
 * stored earlier for the same URL is returned beside the raw reply. getReSendCodeRequest keeps one
 * shared instance.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 * @Description: 重发核销码
 */
public class reSendPluginCodeRequest extends ParentRequest {

	private static reSendPluginCodeRequest mreSendPluginCodeRequest;

	/**
	 * The first call fixes the context; later calls return the same instance and ignore their
	 * argument.
	 */
	public static reSendPluginCodeRequest getReSendCodeRequest(Context context) {
		if (mreSendPluginCodeRequest == null) {
			mreSendPluginCodeRequest = new reSendPluginCodeRequest(context);
		}
		return mreSendPluginCodeRequest;
	}

	private reSendPluginCodeRequest(Context context) {

		mContext = context;
	}

	/**
	 * @Title: getRequestHttpUrl  
	 * @param orderId
	 * @param workerId
	 */
	private String getRequestHttpUrl(int orderId, int workerId) {
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://apk.service.example:8081/webapk");
		requestUrlStr.append("/code/reSendOrderCheckCode.json");
		requestUrlStr.append("?");
		requestUrlStr.append("tOrderId=");
		// Both ids are ints written in decimal, so orderId 12 and workerId 5 give
		// "?tOrderId=12&tWorkerId=5", with nothing to encode.
		requestUrlStr.append(orderId);
		requestUrlStr.append("&tWorkerId=");
		requestUrlStr.append(workerId);
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * @Title: getRequestData 
	 * @return 返回结果
	 */
	public String[] getRequestData(int orderId, int workerId) {
		// Built before the try, so anything thrown while building reaches the caller rather than
		// producing {null, null}.
		String url = getRequestHttpUrl(orderId, workerId);
		String data[] = null;
		Log.e("TAG", "重发核销码链接=="+url);
		try {
			// Sent as a POST, with the parameters carried in the query string and null as the
			// second argument.
			String response = HttpServer.getHttpServer(mContext)
					.requestByHttpPost(url, null);
			Log.e("GGGG", "访问地址==="+url);
			Log.e("GGGG", "返回值==="+response);
			Log.e("TAG", "重发核销码链接=="+url+"数据"+response);
			 // Only a non-null, non-empty reply outside the four sentinels is stored and tagged
			 // "http_resp_ok"; anything else returns {response, stored copy}.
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
