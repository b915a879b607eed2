/*
 * Base class for the request singletons, holding their shared context and uploading error reports.
 * addErroInfo turns a Throwable and its cause chain into text, prefixes the failing URL and sends
 * it with the user's name and mobile, the device model, the OS release and the token. The report
 * goes out as a POST to the error-log endpoint. The reply is cached and checked like any other
 * request, and every failure during reporting is swallowed.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.os.Build;

import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;

/**
 * 请求类的父类 提供基本功能：统一上传错误信息
 * 
 */
public class ParentRequest {

	/**
	 * Set by each subclass constructor; addErroInfo needs it for RunningConfig, HttpServer and
	 * HttpDbOperater, so it must be set before any report is sent.
	 */
	protected Context mContext;

	/**
	 * 获得错误信息的url 服务端接口
	 * 
	 * @param username
	 * @param mobile
	 * @param systemType
	 * @param systemVersion
	 * @param errorContent
	 * @param token
	 * @return
	 */
	private String getErroInfoRequestHttpUrl(String username, String mobile,
			String systemType, String systemVersion, String errorContent,
			String token) {
		// Stays "" if building fails, so a failed build still yields a string rather than an
		// exception.
		String url = "";
		try {
			StringBuffer requestUrlStr = new StringBuffer();
			requestUrlStr.append("http://apk.service.example:8081/serviceapk");
			requestUrlStr.append("/sys/saveErrorLog.json");
			requestUrlStr.append("?");
			requestUrlStr.append("username=");
			requestUrlStr.append(username);
			requestUrlStr.append("&mobile=");
			requestUrlStr.append(mobile);
			requestUrlStr.append("&systemType=");
			requestUrlStr.append(systemType);
			requestUrlStr.append("&systemVersion=");
			requestUrlStr.append(systemVersion);
			requestUrlStr.append("&errorContent=");
			// Only the error text is URL-encoded; a null errorContent makes encode throw a
			// NullPointerException, and the catch then returns "".
			requestUrlStr.append(URLEncoder.encode(errorContent, "UTF-8"));
			requestUrlStr.append("&");
			requestUrlStr.append(token);
			url = StringUtil.formatUrl(requestUrlStr.toString());
		} catch (Exception e) {
			url = "";
		}

		return url;
	}

	/**
	 * 上传错误信息
	 * 
	 * @param url
	 * @param info
	 */
	protected void addErroInfo(String url, Throwable info) {
		try {
			Writer erroResult = new StringWriter();
			PrintWriter pw = new PrintWriter(erroResult);
			// The full trace of the throwable itself comes first.
			info.printStackTrace(pw);
			Throwable cause = info.getCause();
			// Walks the cause chain to its end, appending each cause's own trace in turn.
			while (cause != null) {
				cause.printStackTrace(pw);
				cause = cause.getCause();
			}
			// Closing flushes the PrintWriter, so erroResult.toString() below holds the complete
			// text.
			pw.close();
			// Any exception from here on, such as a failure while reading user info or sending, is
			// caught below, so reporting never throws back into the request that failed.
			UserBean userBean = RunningConfig
					.getConfigEngine(mContext).getUserInfo();
			getErroInfoRequestData(userBean.getName(), userBean.getMobile(),
					Build.MODEL, Build.VERSION.RELEASE,
					url + "\r\n" + erroResult.toString(),
					RunningConfig.getConfigEngine(mContext).getToken());
		} catch (Exception e) {

		}

	}

	/**
	 * 获得返回值 服务端接口返回的值
	 * 
	 * @param username
	 * @param mobile
	 * @param systemType
	 * @param systemVersion
	 * @param errorContent
	 * @param token
	 * @return
	 */
	private String[] getErroInfoRequestData(String username, String mobile,
			String systemType, String systemVersion, String errorContent,
			String token) {
		String url = getErroInfoRequestHttpUrl(username, mobile, systemType,
				systemVersion, errorContent, token);// 访问地址
		String[] resultArray;
		// Sent as POST with a null body, so all report data travels in the query string.
		String responseStr = HttpServer.getHttpServer(mContext)
				.requestByHttpPost(url, null);// 请求服务端
		// The result is judged like the subclass requests, but exceptions here are not caught
		// locally and propagate to addErroInfo.
		if (responseStr != null && !"".equals(responseStr)
				&& !"http_resp_nonet".equals(responseStr)
				&& !"http_resp_error".equals(responseStr)
				&& !"http_url_null".equals(responseStr)
				&& !"http_resp_timeout".equals(responseStr)) {
			// Even the error-log reply is cached under its URL.
			HttpDbOperater.getDbOperater(mContext).insertHttpData(url,
					responseStr, true);
			resultArray = new String[] { "http_resp_ok",
					responseStr };// 把成功标识和返回值封装成数组
		} else {
			String oldMsg = HttpDbOperater.getDbOperater(mContext).getHttpData(
					url);
			resultArray = new String[] { responseStr, oldMsg };// 取出数据库中数据
		}
		return resultArray;

	}
}
