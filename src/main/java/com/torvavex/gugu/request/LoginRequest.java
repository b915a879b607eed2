/*
 * Logs a worker in by building a GET address with imsi, mobile, a URL-encoded password, push user
 * id and channel id, then sending it. Usable replies are cached. Cache reads, writes and error
 * records use a key cut off before the password parameter, while the full address is used only for
 * the network call.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

import java.net.URLEncoder;

/**
 * 登陆
 */
public class LoginRequest extends ParentRequest {

	/**
	 * Lazily created single instance. It keeps the Context from the first call.
	 */
	private static LoginRequest mLoginRequest;

	public static LoginRequest getLoginRequest(Context mContext) {
		if (mLoginRequest == null) {
			mLoginRequest = new LoginRequest(mContext);
		}
		return mLoginRequest;
	}

	// 初始化
	private LoginRequest(Context mContext) {
		this.mContext = mContext;
	}

	// 拼装url
	private String getRequestHttpUrl(String imsi, String userName, String userPw,
			String pushUserId,String channelId) {
		// 拼装参数
		String reslut = "";
		try {
			StringBuffer requestUrlStr = new StringBuffer();
			requestUrlStr.append("http://api.service.example:8081/app");
			requestUrlStr.append("/worker/user/workerLogin.json");
			requestUrlStr.append("?");
			requestUrlStr.append("imsi=");
			requestUrlStr.append(imsi);
			requestUrlStr.append("&mobile=");
			requestUrlStr.append(userName);
			requestUrlStr.append("&");
			requestUrlStr.append("password=");
			// The password is UTF-8 URL-encoded so characters such as & or = cannot split the
			// query. A null password makes encode throw, and the catch then leaves the whole
			// address empty.
			requestUrlStr.append(URLEncoder.encode(userPw, "UTF-8"));
			
			requestUrlStr.append("&");
			requestUrlStr.append("pushUserId=");
			requestUrlStr.append(pushUserId);
			requestUrlStr.append("&");
			requestUrlStr.append("channelId=");
			requestUrlStr.append(channelId);

			reslut = StringUtil.formatUrl(requestUrlStr.toString());
		} catch (Exception e) {
			// 拼装失败时返回空串
		}
		return reslut;
	}


	/**
	 * 获取数据
	 * 
	 * @return String[] --- 0:返回状态； 1:返回数据
	 *         或数据库返回的数据
	 */
	public String[] getRequestData(String imsi, String userName, String userPw,String pushUserId,String channelId) {
		String httpUrl = getRequestHttpUrl(imsi, userName, userPw,  pushUserId,channelId);
		// 缓存和错误日志只用不含密码的部分
		String cacheUrl = httpUrl.split("&password=")[0];
		String[] reslut ;
		try {
			String responeResult = HttpServer.getHttpServer(mContext).requestByHttpGet(httpUrl, "");
			
			Log.e("GGGG", "返回值==="+responeResult);
			
			if (responeResult != null && !"".equals(responeResult)
					&& !"http_resp_nonet".equals(responeResult)
					&& !"http_resp_error".equals(responeResult)
					&& !"http_url_null".equals(responeResult)
					&& !"http_resp_timeout".equals(responeResult)) {// 网络返回
				HttpDbOperater.getDbOperater(mContext).insertHttpData(
						cacheUrl, responeResult, true);
				reslut = new String[] {
						"http_resp_ok",
						responeResult };
			} else {
				// 数据库获取
				String dbResult = HttpDbOperater.getDbOperater(mContext)
						.getHttpData(cacheUrl);
				// When the network fails, slot 1 holds the last stored reply for that imsi and
				// mobile, whatever password it was sent with.
				reslut = new String[] { responeResult, dbResult };
			}

		} catch (Exception e) {
			addErroInfo(cacheUrl, e);
			reslut = new String[] { null, null };
		}
		return reslut;
	}
}
