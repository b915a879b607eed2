/*
 * Fetches the list of sub-workers for a worker with one GET request keyed by worker id and token,
 * and returns a status/body pair. The singleton holds the first Context. The builder yields the
 * URL, which getRequestData sends and also uses as the cache key. A good reply is stored there,
 * and after a failure the stored reply is returned.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

//获取子工号
public class SubWorkerRequset extends ParentRequest {
	
	private static SubWorkerRequset mSubWorkerRequset;
	
	/**
	 * Returns the shared instance; only the first call's Context is used.
	 */
	public static SubWorkerRequset getSubWorkerRequset(Context context) {
		if (mSubWorkerRequset == null) {
			mSubWorkerRequset = new SubWorkerRequset(context);
		}
		return mSubWorkerRequset;
	}

	private SubWorkerRequset(Context context) {
		mContext = context;
	}
	
	
	/**
	 * workId is appended as decimal digits, e.g. 42 gives "workerId=42". The token follows
	 * verbatim after "&".
	 */
	private String getRequestHttpUrl(int workId, String token){
		StringBuffer requestUrlStr = new StringBuffer();
		try {
			requestUrlStr.append("http://app.server.example:8081/appapi");
			requestUrlStr.append("/worker/sub/getSubWorkers.json");
			requestUrlStr.append("?");
			requestUrlStr.append("workerId=");
			requestUrlStr.append(workId);
			requestUrlStr.append("&");
			requestUrlStr.append(token);
		} catch (Exception e) {}
		return StringUtil.formatUrl(requestUrlStr.toString());
	}
	

	
	/**
	 * Returns ["http_resp_ok", reply] on success, [marker, cached reply] on a null, empty or
	 * marker response, and [null, null] when an exception is thrown.
	 */
	public String[] getRequestData(int workId, String token){
		String[] result = null;
		String url = getRequestHttpUrl(workId,token);
		Log.e("TAG", "bill---"+url);
		try {
			String httpResult = HttpServer.getHttpServer(mContext).requestByHttpGet(url, null);
			Log.e("TAG", "bill数据---"+httpResult);
			Log.e("GGGG", "访问地址==="+url);
			Log.e("GGGG", "返回值==="+httpResult);
			// Replies in this failure set are never cached, so the last good list stays available
			// as the fallback.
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
