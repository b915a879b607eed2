/*
 * Asks the server to reset a password by POSTing imsi, mobile and the UTF-8-encoded new password,
 * and returns {status, body}. The cache key and the error report use only the URL part before
 * "&password=". A failed reply falls back to the body cached under that key. A successful reply is
 * cached there and reported as "http_resp_ok".
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

import java.net.URLEncoder;

/**
 * @Description: 请求找回密码的接口
 *
 */
public class ForgetPwRequest extends ParentRequest {

	/**
	 * Single lazily created instance; the Context from the first call is kept.
	 */
	private static ForgetPwRequest mForgetPwRequest;

	public static ForgetPwRequest getForgetPwPwRequest(Context context) {
		if (mForgetPwRequest == null) {
			mForgetPwRequest = new ForgetPwRequest(context);
		}
		return mForgetPwRequest;
	}

	private ForgetPwRequest(Context context) {
		mContext = context;
	}

	/**
	 * @Description：获取网址
	 */
	private String getRequestHttpUrl(String imsi, String mobile,String password) {
		String resultUrl = "";
		try {
			StringBuffer requestUrlStr = new StringBuffer();
			requestUrlStr.append("http://api.service.example:8081/app");
			requestUrlStr.append("/worker/user/retrievePassword.json");
			requestUrlStr.append("?");
			requestUrlStr.append("imsi=").append(imsi);
			requestUrlStr.append("&mobile=").append(mobile);
			requestUrlStr.append("&password=").append(URLEncoder.encode(password,"UTF-8"));
			// If encoding throws, formatUrl is skipped and resultUrl stays "".
			resultUrl = StringUtil.formatUrl(requestUrlStr.toString());
		} catch (Exception e) {
			// an unencodable password leaves the url empty
		}
		return resultUrl;
	}

	public String[] getRequestData(String imsi, String mobile,String password) {
		String requestResult;
		String requestUrl = getRequestHttpUrl(imsi, mobile, password);
		// 缓存和错误日志只用不含密码的部分
		String cacheUrl = requestUrl.split("&password=")[0];
		try {
			requestResult = HttpServer.getHttpServer(mContext).requestByHttpPost(requestUrl,null);
			// Only the path before "?" is logged, so the password value does not appear in the
			// log.
			Log.e("GGGG", "访问地址===" + String.valueOf(requestUrl).split("\\?")[0]);
			Log.e("GGGG", "返回值===" + requestResult);
			if (requestResult == null || "".equals(requestResult)
					|| "http_resp_nonet".equals(requestResult)
					|| "http_resp_error".equals(requestResult)
					|| "http_url_null".equals(requestResult)
					|| "http_resp_timeout".equals(requestResult)) {
				// The lookup uses the key without the password, so it finds any earlier reply for
				// this imsi and mobile, whatever password was sent.
				String result = HttpDbOperater.getDbOperater(mContext)
						.getHttpData(cacheUrl);
				return new String[] { requestResult, result };
			} else {
				HttpDbOperater.getDbOperater(mContext).insertHttpData(
						cacheUrl, requestResult, true);
				return new String[] { "http_resp_ok",
						requestResult };
			}
		} catch (Exception e) {
			super.addErroInfo(cacheUrl, e);
			return new String[] { null, null };
		}
	}

}
