/*
 * Uploads one file by POST to a URL carrying an id, a type and the token fragment, and returns
 * {status, body}. A null, empty or marker reply returns the body cached under the same URL. Any
 * other reply is cached there and reported as "http_resp_ok". Exceptions go to addErroInfo and
 * give {null, null}.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

import java.io.File;

/**
 * @Description: 上传照片的接口
 * 
 */
public class ImageUploadRequest extends ParentRequest {

	/**
	 * Lazily created single instance; note the accessor name differs from the class name.
	 */
	private static ImageUploadRequest mImageUploadRequest;

	public static ImageUploadRequest getUploadPhotoRequest(Context context) {
		if (mImageUploadRequest == null) {
			mImageUploadRequest = new ImageUploadRequest(context);
		}
		return mImageUploadRequest;
	}

	private ImageUploadRequest(Context context) {
		mContext = context;
	}

	/**
	 * @Description：获取网址
	 */
	private String getRequestHttpUrl(int id, String type,
			String token) {
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://api.service.example:8081/app");
		requestUrlStr.append("/worker/user/workerUploadPhoto.json");
		requestUrlStr.append("?");
		// The int id is appended as decimal text, e.g. 42 gives "id=42".
		requestUrlStr.append("id=").append(id);
		requestUrlStr.append("&type=").append(type);
		requestUrlStr.append("&").append(token);
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	public String[] getRequestData(int id, String type, String token, File file) {
		String requestResult;
		String requestUrl = getRequestHttpUrl(id, type, token);
		try {
			requestResult = HttpServer.getHttpServer(mContext)
					.requestFileByPost(requestUrl, file);
			Log.e("GGGG", "访问地址===" + String.valueOf(requestUrl).split("\\?")[0]);
			Log.e("GGGG", "返回值===" + requestResult);
			if (requestResult == null || "".equals(requestResult)
					|| "http_resp_nonet".equals(requestResult)
					|| "http_resp_error".equals(requestResult)
					|| "http_url_null".equals(requestResult)
					|| "http_resp_timeout".equals(requestResult)) {
				// On failure the reply cached from an earlier upload under the same key is
				// returned, which may belong to a different file.
				String result = HttpDbOperater.getDbOperater(mContext)
						.getHttpData(requestUrl);
				return new String[] { requestResult, result };
			} else {
				HttpDbOperater.getDbOperater(mContext).insertHttpData(
						requestUrl, requestResult, true);
				return new String[] { "http_resp_ok",
						requestResult };
			}
		} catch (Exception e) {
			// Exceptions from the upload are reported under the URL without the file; the caller
			// gets {null, null}.
			super.addErroInfo(requestUrl, e);
			return new String[] { null, null };
		}
	}
}
