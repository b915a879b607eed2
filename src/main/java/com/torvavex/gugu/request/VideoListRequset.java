/*
 * Fetches the video list by an HTTP GET with no parameters and returns a two-element status/data
 * array. A usable reply is stored with its URL through HttpDbOperater. An empty or sentinel reply
 * is paired with the data stored earlier for that URL. getVideoListRequset keeps one shared
 * instance.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 * @Description: 获取视频列表
 */
public class VideoListRequset extends ParentRequest {

	private static VideoListRequset mVideoListRequset;

	/**
	 * The first call fixes the context; later calls return the same instance and ignore their
	 * argument.
	 */
	public static VideoListRequset getVideoListRequset(Context context) {
		if (mVideoListRequset == null) {
			mVideoListRequset = new VideoListRequset(context);
		}
		return mVideoListRequset;
	}

	private VideoListRequset(Context context) {

		mContext = context;
	}

	/**
	 * @Title: getRequestHttpUrl
	 */
	private String getRequestHttpUrl() {
		// Only fixed parts are used, so every call targets the same address and the fallback
		// lookup uses that same address each time.
		StringBuffer requestUrlStr = new StringBuffer();
		try {
			requestUrlStr.append("http://apk.service.example:8081/webapk");
			requestUrlStr.append("/sys/getVideoList.json");
		} catch (Exception e) {
		}
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * @Title: getRequestData
	 * @return 返回结果
	 */
	public String[] getRequestData() {
		// Built before the try, so anything thrown here reaches the caller rather than producing
		// {null, null}.
		String url = getRequestHttpUrl();
		Log.e("TAG", "bill---"+url);
		String[] data = null;
		try {
			String response = HttpServer.getHttpServer(mContext)
					.requestByHttpGet(url, null);
			Log.e("TAG", "bill数据---"+response);
			Log.e("GGGG", "访问地址==="+url);
			Log.e("GGGG", "返回值==="+response);
			// Failure replies give {response, stored copy}; any other reply is stored and returned
			// as {"http_resp_ok", reply}.
			if (response == null || "".equals(response)
					|| "http_resp_nonet".equals(response)
					|| "http_resp_error".equals(response)
					|| "http_url_null".equals(response)
					|| "http_resp_timeout".equals(response)) {
				String responsebak = HttpDbOperater.getDbOperater(mContext)
						.getHttpData(url);
				data = new String[] { response, responsebak };
			} else {
				HttpDbOperater.getDbOperater(mContext).insertHttpData(url,
						response, true);
				data = new String[] { "http_resp_ok", response };
			}
		} catch (Exception e) {
			// Exceptions are reported with the URL and turn into {null, null}.
			super.addErroInfo(url, e);
			data = new String[] { null, null };
		}
		return data;
	}

}
