/*
 * Deletes an uploaded photo by POSTing a URL whose query string holds id, type, iconUrl and the
 * token. The reply is handled the same way as the GET-based requests. It is cached under the URL
 * on success, the cached data is returned on a status-string or empty reply, and {null, null}
 * comes back on exception.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

//删除图片
public class DelImageRequest extends ParentRequest{

	
	private static DelImageRequest mDelImageRequest;
	
	/**
	 * Lazy shared instance; Contexts passed after the first are ignored.
	 */
	public static DelImageRequest getDelImageRequest(Context context){
		if(mDelImageRequest == null)
			mDelImageRequest = new DelImageRequest(context);
		return mDelImageRequest;
	}
	
	private DelImageRequest(Context context){
		this.mContext = context;
	}
	
	private String getRequestHttpUrl(int id,String type,String iconUrl,String token) {
		String requestUrl = "";
		try {
			StringBuffer requestUrlStr = new StringBuffer();
			requestUrlStr.append("http://api.example:8081/service");
			requestUrlStr.append("/worker/user/deletePhoto.json");
			requestUrlStr.append("?");
			requestUrlStr.append("id=");
			// The int id is appended in decimal, e.g. 42 gives "id=42"; iconUrl goes in unencoded,
			// so it must not contain "&" or "=" of its own.
			requestUrlStr.append(id);
			requestUrlStr.append("&type=");
			requestUrlStr.append(type);
			requestUrlStr.append("&iconUrl=");
			requestUrlStr.append(iconUrl);
			requestUrlStr.append("&");
			requestUrlStr.append(token);
			requestUrl = StringUtil.formatUrl(requestUrlStr.toString());
		} catch (Exception e) {
		}
		// Empty when building the URL threw.
		return requestUrl;
	}

	public String[] getRequestData(int id,String type,String iconUrl,String token) {
		String requestUrl = getRequestHttpUrl(id,type,iconUrl,token);
		try {
			// All parameters travel in the URL, and the second argument is passed as null.
			String httpData = HttpServer.getHttpServer(mContext).requestByHttpPost(requestUrl,null);
			Log.e("GGGG", "返回值===" + httpData);
			if (null == httpData || "".equals(httpData) || "http_resp_nonet".equals(httpData)
					|| "http_resp_error".equals(httpData) || "http_url_null".equals(httpData) || "http_resp_timeout".equals(httpData)) {
				String oldData = HttpDbOperater.getDbOperater(mContext).getHttpData(requestUrl);
				return new String[] { httpData, oldData };
			} else {
				HttpDbOperater.getDbOperater(mContext).insertHttpData(requestUrl, httpData, true);
				return new String[] { "http_resp_ok", httpData };
			}
		} catch (Exception e) {
			super.addErroInfo(requestUrl, e);
		}
		return new String[] { null, null };
	}

}
