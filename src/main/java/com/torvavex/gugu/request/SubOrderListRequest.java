/*
 * Fetches a worker's order list from one endpoint in two ways: a query scoped to a sub-worker, and
 * a keyword search by worker. Each way pairs a private URL builder with a public sender that
 * issues a GET request and returns [status, body]. Both senders share the singleton's Context and
 * cache replies under the exact URL they sent. Because the two builders order their parameters
 * differently, a sub-worker query and a search never read or overwrite each other's cache entry.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

import java.net.URLEncoder;

//订单列表
public class SubOrderListRequest extends ParentRequest {
	private static SubOrderListRequest mSubOrderListRequest;
	
	/**
	 * Returns the shared instance; the Context passed on the first call is kept and later ones are
	 * ignored.
	 */
	public static SubOrderListRequest getSubOrderListRequest(Context context) {
		if (mSubOrderListRequest == null) {
			mSubOrderListRequest = new SubOrderListRequest(context);
		}
		return mSubOrderListRequest;
	}

	private SubOrderListRequest(Context context) {
		mContext = context;
	}
	
	/**
	 * queryType is written as decimal digits, e.g. 2 becomes "queryType=2". The search text is
	 * URL-encoded so that spaces and non-ASCII characters survive. If search is null, encode
	 * throws, the exception is swallowed, and mobileOrcName is left empty while the rest of the
	 * URL is still built. The token is appended verbatim after "&".
	 */
	private String getRequestHttpUrl(String imsi,String subWorkerId,int queryType,String token,String workerId,String search){
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://app.server.example:8081/appapi");
		requestUrlStr.append("/worker/order/getOrderList.json");
		requestUrlStr.append("?");
		requestUrlStr.append("imsi=");
		requestUrlStr.append(imsi);
		requestUrlStr.append("&subWorkerId=");
		requestUrlStr.append(subWorkerId);
		requestUrlStr.append("&queryType=");
		requestUrlStr.append(queryType);
		requestUrlStr.append("&mobileOrcName=");
		try {
			requestUrlStr.append(URLEncoder.encode(search, "UTF-8"));
		} catch (Exception e) {
		}
		requestUrlStr.append("&workerId=");
		requestUrlStr.append(workerId);
		requestUrlStr.append("&");
		requestUrlStr.append(token);
		return StringUtil.formatUrl(requestUrlStr.toString());
	}
	


	/**
	 * workerId comes first here but fifth in the builder's parameter list; the call below passes
	 * the arguments on by name, so callers must follow this method's own order.
	 */
	public String[] getRequestData(String workerId,String imsi,String subWorkerId,int queryType,String token,String search){
		String[] result = null;
		String url = getRequestHttpUrl(imsi,subWorkerId,queryType,token,workerId,search);
		try {
			String httpResult = HttpServer.getHttpServer(mContext).requestByHttpGet(url, "");
			Log.e("TAG", url+"````"+httpResult);
			Log.e("GGGG", "访问地址==="+url);
			Log.e("GGGG", "返回值==="+httpResult);
			// A null, empty or marker reply returns the cached reply for this URL beside the
			// marker. Any other reply is cached and paired with "http_resp_ok", and an exception
			// gives [null, null].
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
	
	

	/**
	 * Builds the same endpoint without subWorkerId, and puts mobileOrcName before queryType. A
	 * null keyWord makes encode throw, which leaves that value empty. The two Log calls print the
	 * keyword and the built URL before formatting.
	 */
	private String getRequestHttpUrlSearch(String imsi,String workId,int queryType,String token,String keyWord){
		Log.e("TAG", "2222222222"+keyWord);
		StringBuffer requestUrlStr = new StringBuffer();
		requestUrlStr.append("http://app.server.example:8081/appapi");
		requestUrlStr.append("/worker/order/getOrderList.json");
		requestUrlStr.append("?");
		requestUrlStr.append("imsi=");
		requestUrlStr.append(imsi);
		requestUrlStr.append("&workerId=");
		requestUrlStr.append(workId);
		requestUrlStr.append("&mobileOrcName=");
		try {
			requestUrlStr.append(URLEncoder.encode(keyWord, "UTF-8"));
		} catch (Exception e) {
		}
		requestUrlStr.append("&queryType=");
		requestUrlStr.append(queryType);
		requestUrlStr.append("&");
		requestUrlStr.append(token);
		Log.e("TAG", "3333333333"+requestUrlStr.toString());
		return StringUtil.formatUrl(requestUrlStr.toString());
	}
	
	/**
	 * Follows the same result rules as getRequestData: ["http_resp_ok", reply], [marker, cached
	 * reply] or [null, null]. Its cache key is this search URL.
	 */
	public String[] getRequestDataSearch(String imsi,String workId,int queryType,String token,String keyWord){
		String[] result = null;
		String url = getRequestHttpUrlSearch(imsi, workId, queryType, token,keyWord);
		try {
			String httpResult = HttpServer.getHttpServer(mContext).requestByHttpGet(url, "");
			Log.e("TAG", url+"````"+httpResult);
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
