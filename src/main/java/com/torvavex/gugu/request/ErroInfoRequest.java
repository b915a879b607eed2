/*
 * Sends one error report to the server as a POST whose query string carries user, device and error
 * details, and returns a two-element array of a status marker and a response body. On failure it
 * returns the body cached earlier for the same URL. A successful reply is cached under that URL
 * and reported as "http_resp_ok". The single instance keeps whichever Context it was first created
 * with.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;

import java.net.URLEncoder;

/**
 * @Description: 请求错误信息接口
 *
 */
public class ErroInfoRequest {

	/**
	 * Created lazily on the first getErroInfoRequest call; the Context given then is kept, and
	 * Contexts passed on later calls are ignored.
	 */
	private static ErroInfoRequest mErroInfoRequest;
	private Context mContext;

	public static ErroInfoRequest getErroInfoRequest(Context context) {
		if (mErroInfoRequest == null) {
			mErroInfoRequest = new ErroInfoRequest(context);
		}
		return mErroInfoRequest;
	}

	private ErroInfoRequest(Context context) {
		mContext = context;
	}

	private String getRequestHttpUrl(String username,String mobile,String systemType,String systemVersion,String errorContent,String token) {
		String resultUrl = "";
		try {
			StringBuffer requestUrlStr = new StringBuffer();
			requestUrlStr.append("http://api.service.example:8081/app");
			requestUrlStr.append("/sys/saveErrorLog.json");
			requestUrlStr.append("?");
			requestUrlStr.append("username=").append(username);
			requestUrlStr.append("&mobile="+mobile);
			requestUrlStr.append("&systemType="+systemType);
			requestUrlStr.append("&systemVersion="+systemVersion);
			// Only errorContent is URL-encoded as UTF-8; the other values are appended exactly as
			// given.
			requestUrlStr.append("&errorContent=").append(URLEncoder.encode(errorContent,"UTF-8"));
			// The token is appended as a ready-made query fragment rather than as name=value, so a
			// token "k=v" yields "...&k=v".
			requestUrlStr.append("&").append(token);
			resultUrl = requestUrlStr.toString();
		} catch (Exception e) {
			// an unencodable error content leaves the url empty
		}
		return resultUrl;
	}

	public String[] getRequestData(String username,String mobile,String systemType,String systemVersion,String errorContent,String token) {
		String requestUrl = getRequestHttpUrl(username,mobile,systemType,systemVersion,errorContent,token);
		// Splitting on "?" prints only the path, so no parameter values are written out;
		// String.valueOf keeps a null URL from throwing here.
		System.out.println("dsadsad:"+String.valueOf(requestUrl).split("\\?")[0]);
		String requestResult = HttpServer.getHttpServer(mContext).requestByHttpPost(requestUrl,null);
		Log.e("GGGG", "访问地址===" + String.valueOf(requestUrl).split("\\?")[0]);
		Log.e("GGGG", "返回值===" + requestResult);
		// A null, empty or marker reply counts as failure; the cached body for this exact URL is
		// then returned beside the marker, e.g. {"http_resp_nonet", cachedBody}.
		if (requestResult == null || "".equals(requestResult) || "http_resp_nonet".equals(requestResult)
				|| "http_resp_error".equals(requestResult) || "http_url_null".equals(requestResult)
				|| "http_resp_timeout".equals(requestResult)) {
			String result = HttpDbOperater.getDbOperater(mContext).getHttpData(requestUrl);
			return new String[] {requestResult, result};
		} else {
			// There is no catch in this method, so an exception from the HTTP or cache calls
			// reaches the caller.
			HttpDbOperater.getDbOperater(mContext).insertHttpData(requestUrl, requestResult, true);
			return new String[] { "http_resp_ok", requestResult };
		}
	}

}
