/*
 * Marks a pushed broadcast message as read for a worker. It builds a GET URL from the broadcast
 * id, the numeric worker id and the imsi, with no token, sends it and returns a two-element array.
 * A usable reply is cached under the URL and returned as {"http_resp_ok", body}, and a failed
 * reply returns {failure value, cached body}. An exception is uploaded by ParentRequest and gives
 * {null, null}.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 * 标记推送消息为已读
 * 
 */
public class ReadInfoRequest extends ParentRequest {
	/**
	 * 自身实列
	 */
	private static ReadInfoRequest mReadInfoRequest;

	/**
	 * 获得实列的方法
	 * 
	 * @param context
	 * @return
	 */
	public static ReadInfoRequest getReadInfoRequest(Context context) {
		// Lazily built, shared instance; only the first caller's context is kept.
		if (mReadInfoRequest == null) {
			mReadInfoRequest = new ReadInfoRequest(context);
		}
		return mReadInfoRequest;
	}


	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	private ReadInfoRequest(Context context) {
		mContext = context;
	}

	/**
	 * 获得请求的url 服务端接口
	 * 
	 * @param broadcastId
	 * @param tWorkerId
	 * @param imsi
	 * @return
	 */
	private String getRequestHttpUrl(String broadcastId, int tWorkerId,
			String imsi) {
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://apk.service.example:8081/serviceapk");
		requestUrlStr.append("/init/updateIsRead.json");
		requestUrlStr.append("?");
		requestUrlStr.append("broadcastId=");
		requestUrlStr.append(broadcastId);
		requestUrlStr.append("&");
		requestUrlStr.append("tWorkerId=");
		// tWorkerId is an int, so 15 is appended as "tWorkerId=15".
		requestUrlStr.append(tWorkerId);
		requestUrlStr.append("&");
		requestUrlStr.append("imsi=");
		requestUrlStr.append(imsi);
		// The broadcast id and imsi go in unencoded, and there is no token parameter.
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * 获得返回值 服务端接口返回的值
	 * 
	 * @param broadcastId
	 * @param tWorkerId
	 * @param imsi
	 * @return
	 */
	public String[] getRequestData(String broadcastId, int tWorkerId,
			String imsi) {
		String url = getRequestHttpUrl(broadcastId, tWorkerId, imsi);// 访问地址
		String[] resultArray;
		String responseStr = null;
		try {
			// A null second argument is passed here, as in the reassignment request.
			responseStr = HttpServer.getHttpServer(mContext).requestByHttpGet(
					url, null);// 请求服务端
			Log.e("GGGG", "访问地址===" + url);
			Log.e("GGGG", "返回值===" + responseStr);
			// Failure covers null, empty text and the nonet, error, url-null and timeout markers.
			if (responseStr != null && !"".equals(responseStr)
					&& !"http_resp_nonet".equals(responseStr)
					&& !"http_resp_error".equals(responseStr)
					&& !"http_url_null".equals(responseStr)
					&& !"http_resp_timeout".equals(responseStr)) {
				// Each broadcast and worker pair has its own cache entry, because the key is the
				// full URL.
				HttpDbOperater.getDbOperater(mContext).insertHttpData(url,
						responseStr, true);
				resultArray = new String[] {
						"http_resp_ok", responseStr };// 把成功标识和返回值封装成数组
			} else {
				String oldMsg = HttpDbOperater.getDbOperater(mContext)
						.getHttpData(url);
				// Callers should check slot 0, since slot 1 may be an old stored reply.
				resultArray = new String[] { responseStr, oldMsg };// 取出数据库中数据
			}
		} catch (Exception e) {
			// Exceptions are reported with this URL, and {null, null} is returned.
			super.addErroInfo(url, e);
			resultArray = new String[] { null, null };
		}
		return resultArray;
	}

}
