/*
 * HttpURLConnection client whose public calls check the url and build the body, then hand off to
 * request, which checks connectivity, sends any POST body, and reads the whole reply as UTF-8.
 * Failures come back as the status constants instead of exceptions, so callers must compare the
 * result against them before treating it as reply text. Byte downloads use a separate path that
 * returns null on failure. One shared instance keeps the context used for the connectivity check.
 */
package com.torvavex.gugu.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * http访问类：GET、POST和上传文件。
 * 成功时返回服务端的返回内容，失败时返回下面的状态码（字符串常量本身，部分调用处用==比较）
 */
public class HttpServer {

	/** 没有网络 */
	public static final String HTTP_RESP_NONET = "http_resp_nonet";
	/** 访问出错 */
	public static final String HTTP_RESP_ERROR = "http_resp_error";
	/** 访问地址为空 */
	public static final String HTTP_URL_NULL = "http_url_null";
	/** 访问超时 */
	public static final String HTTP_RESP_TIMEOUT = "http_resp_timeout";

	/**
	 * Values are in milliseconds, 15 s to connect and 30 s between reads; in request, either
	 * timeout running out becomes HTTP_RESP_TIMEOUT.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	/**
	 * This marker separates multipart parts, so it must never occur inside the file bytes.
	 */
	private static final String BOUNDARY = "----GuguFormBoundary7MA4YWxkTrZu0gW";

	private static HttpServer mHttpServer;
	private Context mContext;

	public static HttpServer getHttpServer(Context context) {
		if (mHttpServer == null) {
			mHttpServer = new HttpServer(context);
		}
		return mHttpServer;
	}

	private HttpServer(Context context) {
		mContext = context;
	}

	/**
	 * GET请求，params不为空时拼在url后
	 */
	public String requestByHttpGet(String url, String params) {
		if (url == null || "".equals(url)) {
			return HTTP_URL_NULL;
		}
		if (params != null && !"".equals(params)) {
			// Joins with & when the url already has a query and with ? otherwise; for example,
			// a.com/x?p=1 plus q=2 gives a.com/x?p=1&q=2. params must already be encoded.
			url = url + (url.contains("?") ? "&" : "?") + params;
		}
		return request(url, "GET", null, null);
	}

	/**
	 * POST请求，params为请求体，可为null
	 */
	public String requestByHttpPost(String url, String params) {
		if (url == null || "".equals(url)) {
			return HTTP_URL_NULL;
		}
		// A null body becomes an empty array, so fixed-length streaming gets a length of 0.
		byte[] body = params == null ? new byte[0] : params.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		return request(url, "POST", body, "application/x-www-form-urlencoded; charset=UTF-8");
	}

	/**
	 * 以multipart/form-data上传一个文件，表单字段名为file
	 */
	public String requestFileByPost(String url, File file) {
		if (url == null || "".equals(url)) {
			return HTTP_URL_NULL;
		}
		byte[] body;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The whole file is read into memory first so that the body length is known for
			// fixed-length streaming.
			out.write(("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			body = out.toByteArray();
		} catch (IOException e) {
			// A failure to read the file is reported as a general error before any network check
			// runs.
			return HTTP_RESP_ERROR;
		}
		return request(url, "POST", body, "multipart/form-data; boundary=" + BOUNDARY);
	}

	/**
	 * GET请求，返回原始字节（图片下载用），失败返回null
	 */
	public byte[] requestBytesByHttpGet(String url) {
		// Unlike the string calls, this path returns null for every failure, including no network
		// and a status other than 200.
		if (url == null || "".equals(url) || !isNetworkConnected()) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = open(url, "GET");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String request(String url, String method, byte[] body, String contentType) {
		if (!isNetworkConnected()) {
			return HTTP_RESP_NONET;
		}
		HttpURLConnection conn = null;
		try {
			conn = open(url, method);
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				// Sets Content-Length from body.length and sends the body without buffering it
				// again.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			// Any status other than 200, including other 2xx codes, is reported as an error and
			// the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return HTTP_RESP_ERROR;
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (SocketTimeoutException e) {
			// The timeout clause sits ahead of the general Exception clause, which would otherwise
			// report a timeout as a plain error.
			return HTTP_RESP_TIMEOUT;
		} catch (Exception e) {
			return HTTP_RESP_ERROR;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing ConnectivityManager or no active network counts as offline.
		return info != null && info.isConnected();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8 KB chunks until read returns -1; closing the streams is left to the callers.
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
	}
}
