/*
 * Changes a worker's password with a POST to a URL whose query carries the device id, mobile
 * number, new and old passwords and a token. It returns a two-element status/body array. The
 * singleton keeps its first Context. getRequestData builds the URL and cuts a cache key out of it.
 * After the request, it either stores the reply under that key or falls back to what is already
 * stored there.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

import java.net.URLEncoder;

//重置密码
public class ResetPwRequest extends ParentRequest {
	
	private static ResetPwRequest mResetPwRequest;
	
	
	
	/**
	 * Returns the shared instance; the Context given on later calls is ignored.
	 */
	public static ResetPwRequest getResetPwRequest(Context context) {
		if (mResetPwRequest == null) {
			mResetPwRequest = new ResetPwRequest(context);
		}
		return mResetPwRequest;
	}

	private ResetPwRequest(Context context) {
		mContext = context;
	}
	
	/**
	 * Both passwords are URL-encoded. On any exception, such as a null password or old password,
	 * url keeps its initial null and null is returned. The token is appended verbatim after "&".
	 */
	private String getRequestHttpUrl(String imsi,String mobile,String password,String oldpassword,String token){
		String url = null;
		try {
			StringBuffer requestUrlStr = new StringBuffer();
			requestUrlStr.append("http://app.server.example:8081/appapi");
			requestUrlStr.append("/worker/user/updatePassword.json");
			requestUrlStr.append("?");
			requestUrlStr.append("imsi=");
			requestUrlStr.append(imsi);
			requestUrlStr.append("&mobile=");
			requestUrlStr.append(mobile);
			requestUrlStr.append("&password=");
			password = URLEncoder.encode(password, "UTF-8");
			requestUrlStr.append(password);
			requestUrlStr.append("&oldpassword=");
			requestUrlStr.append(URLEncoder.encode(oldpassword, "UTF-8"));
			requestUrlStr.append("&");
			requestUrlStr.append(token);
			url = StringUtil.formatUrl(requestUrlStr.toString());
		} catch (Exception e) {}
		return url;
	}
	
	
	public String[] getRequestData(String imsi,String mobile,String password,String oldpassword,String token){
		String[] result = null;
		String url = getRequestHttpUrl(imsi,mobile,password,oldpassword,token);
		// 缓存和错误日志只用不含密码和token的部分
		String cacheUrl = String.valueOf(url).split("&password=")[0];
		
		try {
			// Result is ["http_resp_ok", reply] on success, [marker, cached reply] on a null,
			// empty or marker response, and [null, null] if an exception is thrown.
			String httpResult = HttpServer.getHttpServer(mContext).requestByHttpPost(url, null);
			Log.e("GGGG", "返回值==="+httpResult);
			if(httpResult == null || "".equals(httpResult) || "http_resp_nonet".equals(httpResult)
					|| "http_resp_error".equals(httpResult) || "http_url_null".equals(httpResult)
					|| "http_resp_timeout".equals(httpResult)){
				String oldResult =HttpDbOperater.getDbOperater(mContext).getHttpData(cacheUrl);
				result = new String[]{httpResult,oldResult};
			}else{
				HttpDbOperater.getDbOperater(mContext).insertHttpData(cacheUrl, httpResult, true);
				result = new String[]{"http_resp_ok",httpResult};
			}
		} catch (Exception e) {
			super.addErroInfo(cacheUrl, e);
			result = new String[]{null, null};
		}
		return result;
		
	}
}
