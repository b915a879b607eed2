/*
 * Builds a GET URL for the verification-log endpoint from the caller's values and sends it through
 * HttpServer. The result comes back as a two-element {status, data} array. A good reply is passed
 * to HttpDbOperater.insertHttpData with the full URL. A null, empty or status-string reply makes
 * getRequestData return whatever getHttpData yields for that same URL. One lazily created instance
 * serves every caller through getCancelAfterVerificationRequest.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.util.Log;

import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.utils.StringUtil;

/**
 * 保存验证记录
 * */
public class CancelAfterVerificationRequest extends ParentRequest {
    /**
     * Created on the first call and kept for the life of the process, together with the first
     * Context passed in.
     */
    private static CancelAfterVerificationRequest mCancelAfterVerificationRequest;

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static CancelAfterVerificationRequest getCancelAfterVerificationRequest(Context context) {
        if (mCancelAfterVerificationRequest == null)
            mCancelAfterVerificationRequest = new CancelAfterVerificationRequest(context);
        return mCancelAfterVerificationRequest;
    }

    private CancelAfterVerificationRequest(Context context) {
        this.mContext = context;
    }

    /**
     * No value is URL-encoded here; each goes into the query exactly as given, so a null becomes
     * the text "null".
     */
    private String getRequestHttpUrl(String imsi,String orderNum,int status,String mobile,String verifiedCode,String errorInfo,String token) {
        StringBuffer requestUrlStr = new StringBuffer();
        requestUrlStr.append("http://api.example:8081/service");
        requestUrlStr.append("/out/saveVerifiedLog.json");
        requestUrlStr.append("?");
        requestUrlStr.append("imsi=");
        requestUrlStr.append(imsi);
        requestUrlStr.append("&orderNum=");
        requestUrlStr.append(orderNum);
        requestUrlStr.append("&mobile=");
        requestUrlStr.append(mobile);
        requestUrlStr.append("&verifiedCode=");
        requestUrlStr.append(verifiedCode);
        requestUrlStr.append("&errorInfo=");
        requestUrlStr.append(errorInfo);
        requestUrlStr.append("&status=");
        requestUrlStr.append(status);
        // The token follows a bare "&" with no name, so any name=value pairing has to come from
        // the token string itself.
        requestUrlStr.append("&");
        requestUrlStr.append(token);
        return StringUtil.formatUrl(requestUrlStr.toString());
    }

    public String[] getRequestData(String imsi,String orderNum,int status,String mobile,String verifiedCode,String errorInfo,String token){
        String requestUrl = getRequestHttpUrl(imsi,orderNum,status,mobile,verifiedCode,errorInfo,token);
        try {
            String httpData = HttpServer.getHttpServer(mContext).requestByHttpGet(requestUrl, "");
            Log.e("GGGG", "返回值===" + httpData);
            // The compared strings are status texts that requestByHttpGet may return instead of a
            // body; any of them, null or "" counts as no usable reply.
            if (null == httpData || "".equals(httpData) || "http_resp_nonet".equals(httpData)
                    || "http_resp_error".equals(httpData) || "http_url_null".equals(httpData) || "http_resp_timeout".equals(httpData)) {
                // The lookup key is the whole URL, so cached data matches only when every
                // parameter, token included, equals an earlier successful call.
                String oldData = HttpDbOperater.getDbOperater(mContext).getHttpData(requestUrl);
                return new String[]{httpData, oldData};
            } else {
                HttpDbOperater.getDbOperater(mContext).insertHttpData(requestUrl, httpData, true);
                return new String[]{"http_resp_ok", httpData};
            }
        } catch (Exception e) {
            // Any exception is recorded against the URL and falls through to {null, null}, which
            // callers must tell apart from the two other outcomes.
            super.addErroInfo(requestUrl, e);
        }
        return new String[]{null, null};
    }
}
