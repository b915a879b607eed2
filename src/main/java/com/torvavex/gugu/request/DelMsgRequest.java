/*
 * Deletes messages by POSTing their ids and the token in the query string, then returns {status,
 * data}. On success the reply is cached under the URL. On a status-string or empty reply the
 * cached data for that URL is returned, and on exception {null, null}.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 *  删除消息
 * */
public class DelMsgRequest extends ParentRequest{
	private static DelMsgRequest mDelMsgRequest;
	
	/**
	 * The first caller's Context is kept; later arguments have no effect.
	 */
	public static DelMsgRequest getDelMsgRequest(Context context){
		if(mDelMsgRequest == null)
			mDelMsgRequest = new DelMsgRequest(context);
		return mDelMsgRequest;
	}
	
	private DelMsgRequest(Context context){
		this.mContext = context;
	}
	
	/**
	 * ids is sent as one unencoded value, so any separators inside it reach the server as written.
	 */
	private String getRequestHttpUrl(String ids,String token) {
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://api.example:8081/service");
		requestUrlStr.append("/worker/order/deleteMessages.json");
		requestUrlStr.append("?");
		requestUrlStr.append("ids=");
		requestUrlStr.append(ids);
		requestUrlStr.append("&");
		requestUrlStr.append(token);
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	public String[] getRequestData(String ids,String token) {
		String requestUrl = getRequestHttpUrl(ids,token);
		try {
			// Same POST call as the photo deletion, with the second argument null and everything
			// in the URL.
			String httpData = HttpServer.getHttpServer(mContext).requestByHttpPost(requestUrl,null);
			Log.e("GGGG", "返回值===" + httpData);
			if (null == httpData || "".equals(httpData) || "http_resp_nonet".equals(httpData)
					|| "http_resp_error".equals(httpData) || "http_url_null".equals(httpData) || "http_resp_timeout".equals(httpData)) {
				String oldData = HttpDbOperater.getDbOperater(mContext).getHttpData(requestUrl);
				return new String[] { httpData, oldData };
			} else {
				HttpDbOperater.getDbOperater(mContext).insertHttpData(requestUrl, httpData, true);
				// "http_resp_ok" replaces the body as element 0, so callers test a single status
				// field for every outcome.
				return new String[] { "http_resp_ok", httpData };
			}
		} catch (Exception e) {
			super.addErroInfo(requestUrl, e);
		}
		return new String[] { null, null };
	}

}
