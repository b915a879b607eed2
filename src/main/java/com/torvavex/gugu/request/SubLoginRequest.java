/*
 * Logs a sub-account in with one GET request built from the device id, user name and push
 * identifiers, and returns a status/body pair. The singleton keeps its first Context. The builder
 * makes the URL, and getRequestData sends it and uses the full URL as the cache key. A good reply
 * is saved under that key, while a failed one is answered with whatever was saved there before.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

//子账户登录
public class SubLoginRequest extends ParentRequest {
	
	private static SubLoginRequest mSubLoginRequest;
	
	
	/**
	 * Returns the shared instance; the Context given after the first call is ignored.
	 */
	public static SubLoginRequest getSubLoginRequest(Context context) {
		if (mSubLoginRequest == null) {
			mSubLoginRequest = new SubLoginRequest(context);
		}
		return mSubLoginRequest;
	}

	private SubLoginRequest(Context context) {
		mContext = context;
	}
	
	
	
	/**
	 * userName is sent under the "mobile" parameter, and no value is URL-encoded. Any exception
	 * leaves url at its initial value, which is then returned.
	 */
	private String getRequestHttpUrl(String imsi,String userName,String pushUserId,String channelId){
		String url = "";
		try {
			StringBuffer requestUrlStr = new StringBuffer();
			requestUrlStr.append("http://app.server.example:8081/appapi");
			requestUrlStr.append("/verifyOrder/order/loginSubWorker.json");
			requestUrlStr.append("?");
			requestUrlStr.append("imsi=");
			requestUrlStr.append(imsi);
			requestUrlStr.append("&mobile=");
			requestUrlStr.append(userName);
			requestUrlStr.append("&pushUserId=");
			requestUrlStr.append(pushUserId);
			requestUrlStr.append("&channelId=");
			requestUrlStr.append(channelId);
			url = StringUtil.formatUrl(requestUrlStr.toString());
		} catch (Exception e) {}
		return url;
		
	}
	
	
	/**
	 * Returns ["http_resp_ok", reply] on success, [marker, cached reply] on a null, empty or
	 * marker response, and [null, null] when anything throws.
	 */
	public String[] getRequestData(String imsi,String userName,String pushUserId,String channelId){
		String[] result = null;
		String url = getRequestHttpUrl(imsi,userName,pushUserId,channelId);
		try {
			String httpResult = HttpServer.getHttpServer(mContext).requestByHttpGet(url, "");
			Log.e("GGGG", "访问地址==="+url);
			Log.e("GGGG", "返回值==="+httpResult);
			// Only a reply outside this failure set is written to the cache, so a failed call
			// never overwrites a stored good reply.
			if(httpResult == null || "".equals(httpResult) || "http_resp_nonet".equals(httpResult)
					|| "http_resp_error".equals(httpResult) || "http_url_null".equals(httpResult)
					|| "http_resp_timeout".equals(httpResult)){
				String oldResult =HttpDbOperater.getDbOperater(mContext).getHttpData(url);
				result = new String[]{httpResult,oldResult};
			}else{
				HttpDbOperater.getDbOperater(mContext).insertHttpData(url, httpResult, true);
				result = new String[]{"http_resp_ok",httpResult};
			}
		} catch (Exception e) {
			super.addErroInfo(url, e);
			result = new String[]{null, null};
		}
		return result;		
	}
}
