/*
 * Submits a worker's profile, bank details and service lists in one POST whose query string
 * carries every field, then returns {status, data}. Free-text fields are URL-encoded, the two list
 * fields only have "|" escaped, and the rest go in unchanged. The reply is cached under the URL on
 * success. A status-string or empty reply returns the cached data for that URL, and an exception
 * gives {null, null}.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

import java.net.URLEncoder;

/**
 * 修改用户信息
 * */
public class EdtUserInfoRequest extends ParentRequest{
	
	private static EdtUserInfoRequest mEdtUserInfoRequest;
	
	/**
	 * Shared instance created on the first call, keeping that call's Context.
	 */
	public static EdtUserInfoRequest getEdtUserInfoRequest(Context context){
		if(mEdtUserInfoRequest == null)
			mEdtUserInfoRequest = new EdtUserInfoRequest(context);
		return mEdtUserInfoRequest;
	}
	
	private EdtUserInfoRequest(Context context){
		this.mContext = context;
	}

	/**
	 * Unlike the other builders here, the try covers only the appends, so an exception still
	 * yields a formatted URL that stops at the field that failed.
	 */
	private String getRequestHttpUrl(String imsi, String mobile, String userName, String province, String sex, String birthday,
			String homeTown, String districtList, String identifyCard, String productCatelogList, String emergenceMobile,
			String bankCustomerName, String openningBank, String bankCardID,String oftenAddress,String token,long provinceId,long cityId) {
		StringBuffer requestUrlStr = new StringBuffer();
		try {
			requestUrlStr.append("http://api.example:8081/service");
			requestUrlStr.append("/worker/user/workerFinishInfomation.json");
			requestUrlStr.append("?");
			requestUrlStr.append("mobile=");
			requestUrlStr.append(mobile);
			requestUrlStr.append("&userName=");
			requestUrlStr.append(URLEncoder.encode(userName, "utf-8"));
			requestUrlStr.append("&province=");
			requestUrlStr.append(province);
			requestUrlStr.append("&sex=");
			requestUrlStr.append(sex);
			requestUrlStr.append("&birthday=");
			requestUrlStr.append(birthday);
			requestUrlStr.append("&homeTown=");
			requestUrlStr.append(homeTown);
			requestUrlStr.append("&districtList=");
			// Only the pipe separator is escaped, e.g. "12|15" becomes "12%7C15"; the pattern
			// needs "\\|" because a bare "|" is regex alternation.
			requestUrlStr.append(districtList.replaceAll("\\|", "%7C"));
			requestUrlStr.append("&identifyCard=");
			// identifyCard and the bank and address text fields are fully encoded, e.g. a space
			// becomes "+".
			requestUrlStr.append(URLEncoder.encode(identifyCard, "utf-8"));
			requestUrlStr.append("&productCatelogList=");
			requestUrlStr.append(productCatelogList.replaceAll("\\|", "%7C"));
			requestUrlStr.append("&emergenceMobile=");
			requestUrlStr.append(emergenceMobile);
			requestUrlStr.append("&bankCustomerName=");
			requestUrlStr.append(URLEncoder.encode(bankCustomerName, "utf-8"));
			requestUrlStr.append("&openningBank=");
			requestUrlStr.append(URLEncoder.encode(openningBank, "utf-8"));
			requestUrlStr.append("&bankCardID=");
			requestUrlStr.append(bankCardID);
			requestUrlStr.append("&oftenAddress=");
			requestUrlStr.append(URLEncoder.encode(oftenAddress, "utf-8"));
			// The bank location ids are the long arguments of getRequestData, sent as
			// bankProvinceId and bankCityId.
			requestUrlStr.append("&bankProvinceId=");
			requestUrlStr.append(provinceId);
			requestUrlStr.append("&bankCityId=");
			requestUrlStr.append(cityId);
			requestUrlStr.append("&");
			requestUrlStr.append(token);
		} catch (Exception e) {
		}
		// formatUrl runs on whatever was appended; e.g. a null districtList makes replaceAll
		// throw, leaving a URL that ends in "&districtList=".
		return StringUtil.formatUrl(requestUrlStr.toString());
	}

	/**
	 * provinceId and cityId come before oftenAddress and token here but after them in the builder,
	 * and the call below reorders them.
	 */
	public String[] getRequestData(String imsi, String mobile, String userName, String province, String sex, String birthday,
			String homeTown, String districtList, String identifyCard, String productCatelogList, String emergenceMobile,
			String bankCustomerName, String openningBank, String bankCardID,long provinceId,long cityId,String oftenAddress,String token) {
		String requestUrl = getRequestHttpUrl(imsi, mobile, userName, province, sex, birthday, homeTown, districtList, identifyCard, productCatelogList, emergenceMobile, bankCustomerName, openningBank, bankCardID,oftenAddress,token,provinceId,cityId);
		try {
			// Sent as a POST with a null second argument, even though all data travels in the URL.
			String httpData = HttpServer.getHttpServer(mContext).requestByHttpPost(requestUrl, null);
			Log.e("TAG", "99999"+httpData);
			Log.e("GGGG", "返回值===" + httpData);
			if (null == httpData || "".equals(httpData) || "http_resp_nonet".equals(httpData)
					|| "http_resp_error".equals(httpData) || "http_url_null".equals(httpData) || "http_resp_timeout".equals(httpData)) {
				// Every profile field is part of the key, so the fallback returns data only for an
				// identical earlier submission.
				String oldData = HttpDbOperater.getDbOperater(mContext).getHttpData(requestUrl);
				return new String[] { httpData, oldData };
			} else {
				HttpDbOperater.getDbOperater(mContext).insertHttpData(requestUrl, httpData, true);
				return new String[] { "http_resp_ok", httpData };
			}
		} catch (Exception e) {
			super.addErroInfo(requestUrl, e);
		}
		return new String[] { null, null };
	}

}
