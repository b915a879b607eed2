/*
 * Wraps every network call the app makes behind one shared engine object that runs each call off
 * the caller's thread and reports the outcome through HttpEngineListener. Nearly every request
 * method follows one pattern: queue a task, ask a request helper for a two-element String array,
 * parse element 1 with fastjson into a bean and pass it with element 0 as the result code. Plain
 * requests share a one-thread executor, so they run strictly one after another in submission
 * order. Image loads, file uploads and phone-info updates share a nine-thread pool and may finish
 * in any order. Image requests check a memory cache synchronously before queueing anything.
 */
package com.torvavex.gugu.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import cn.fenbetra.widget.zoomimageview.ZoomImageView;

import com.alibaba.fastjson.JSON;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.BankCardBean;
import com.torvavex.gugu.entity.BaseBean;
import com.torvavex.gugu.entity.BillBean;
import com.torvavex.gugu.entity.BillDetailsBean;
import com.torvavex.gugu.entity.BroadCastListBean;
import com.torvavex.gugu.entity.EdtInfoBean;
import com.torvavex.gugu.entity.HistoryListBean;
import com.torvavex.gugu.entity.IncomeBean;
import com.torvavex.gugu.entity.InitInfoBean;
import com.torvavex.gugu.entity.LoginBean;
import com.torvavex.gugu.entity.MsgListBean;
import com.torvavex.gugu.entity.NewBroadCastBean;
import com.torvavex.gugu.entity.OrderListBean;
import com.torvavex.gugu.entity.OrderListReqBean;
import com.torvavex.gugu.entity.OrderReqBean;
import com.torvavex.gugu.entity.PluginBean;
import com.torvavex.gugu.entity.RegisterBean;
import com.torvavex.gugu.entity.SubLoginInfoBean;
import com.torvavex.gugu.entity.SubWorkerDetailsBean;
import com.torvavex.gugu.entity.TestBean;
import com.torvavex.gugu.entity.UploadFileBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.entity.VerifyBean;
import com.torvavex.gugu.entity.VideoListBean;
import com.torvavex.gugu.entity.WarnBean;
import com.torvavex.gugu.entity.WeatherReqBean;
import com.torvavex.gugu.image.BitmapUtils;
import com.torvavex.gugu.request.AddSubWorkerRequset;
import com.torvavex.gugu.request.AssignPolicyRequset;
import com.torvavex.gugu.request.BankCardRequset;
import com.torvavex.gugu.request.BillDetailsInfoRequset;
import com.torvavex.gugu.request.BillInfoRequset;
import com.torvavex.gugu.request.BroadCastListRequest;
import com.torvavex.gugu.request.BroadCastRequest;
import com.torvavex.gugu.request.CancelAfterVerificationRequest;
import com.torvavex.gugu.request.CancelOrderRequest;
import com.torvavex.gugu.request.CheckInOrderRequest;
import com.torvavex.gugu.request.CheckPhoneRequest;
import com.torvavex.gugu.request.DelImageRequest;
import com.torvavex.gugu.request.DelMsgRequest;
import com.torvavex.gugu.request.EdtOrderRequest;
import com.torvavex.gugu.request.EdtUserInfoRequest;
import com.torvavex.gugu.request.ErroInfoRequest;
import com.torvavex.gugu.request.FinishOrderRequest;
import com.torvavex.gugu.request.ForgetPwRequest;
import com.torvavex.gugu.request.GainListRequest;
import com.torvavex.gugu.request.GainTheOrderRequest;
import com.torvavex.gugu.request.HistoryListRequest;
import com.torvavex.gugu.request.ImageRequest;
import com.torvavex.gugu.request.ImageUploadRequest;
import com.torvavex.gugu.request.IncomeRequest;
import com.torvavex.gugu.request.InitRequest;
import com.torvavex.gugu.request.IsCompleteRequest;
import com.torvavex.gugu.request.JDInfoRequset;
import com.torvavex.gugu.request.JDVerRequset;
import com.torvavex.gugu.request.LoginOutRequest;
import com.torvavex.gugu.request.LoginRequest;
import com.torvavex.gugu.request.MsgListRequest;
import com.torvavex.gugu.request.NotifCancelOrderRequest;
import com.torvavex.gugu.request.NotifCustomerRequest;
import com.torvavex.gugu.request.NotifFinishOrderRequest;
import com.torvavex.gugu.request.NotifUndefineTimeRequest;
import com.torvavex.gugu.request.NotifWorkerRequest;
import com.torvavex.gugu.request.OrderDetailRequest;
import com.torvavex.gugu.request.OrderListRequest;
import com.torvavex.gugu.request.PluginOkRequest;
import com.torvavex.gugu.request.ReAssignPolicyRequset;
import com.torvavex.gugu.request.ReadInfoRequest;
import com.torvavex.gugu.request.ReadMsgRequest;
import com.torvavex.gugu.request.RegisterRequest;
import com.torvavex.gugu.request.ResetPwRequest;
import com.torvavex.gugu.request.ServerOrderRequest;
import com.torvavex.gugu.request.SubLoginRequest;
import com.torvavex.gugu.request.SubOrderListRequest;
import com.torvavex.gugu.request.SubWorkerRequset;
import com.torvavex.gugu.request.UpdateUserPhoneInfoRequest;
import com.torvavex.gugu.request.UserCommRequest;
import com.torvavex.gugu.request.VerifyRequest;
import com.torvavex.gugu.request.VideoListRequset;
import com.torvavex.gugu.request.WarningRequest;
import com.torvavex.gugu.request.WeatherRequest;
import com.torvavex.gugu.request.reSendPluginCodeRequest;
import com.torvavex.gugu.utils.SystemUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * http请求管理类，所有页面的网络请求都由此类统一管理
 */
public class HttpEngine {

    /**
     * Single callback for all requests: data is the parsed bean, a Bitmap for image requests, or
     * null when parsing or loading failed. resultCode is element 0 of the helper's array, or
     * "http_resp_ok"/"http_resp_error" for images. requestCode is 0 for network calls and the
     * caller's position for images.
     */
    public interface HttpEngineListener {
        void requestCallBack(Object data, String resultCode, int requestCode);
    }

    /**
     * The one shared instance, created lazily by getHttpEngine and cleared by closeEngine so that
     * the next lookup builds a fresh engine with new executors.
     */
    private static HttpEngine mHttpEngine = null;

    /**
     * Context captured from the first getHttpEngine call; later calls pass a context that is
     * ignored while this instance lives. It is used for every request helper, the package manager
     * and display metrics.
     */
    private Context mContext;

    /**
     * One worker thread, so plain requests never overlap: a login queued after an init request
     * starts only when the init task has returned. After closeEngine calls shutdown, further
     * execute calls on this instance throw RejectedExecutionException, so callers should fetch the
     * engine again.
     */
    private ExecutorService mHttpExecutor;

    /**
     * Up to nine image downloads or uploads run concurrently here, independent of the plain
     * request queue, so a slow upload does not hold up logins or order lists.
     */
    private ExecutorService mImageExecutor;

    /**
     * Pixel size of the screen read once at construction and handed to every image load; it is not
     * refreshed if the display size later changes.
     */
    private int mScreenWidth, mScreenHeight;

    /**
     * Returns the shared engine, building it with the given context only when none exists (first
     * use, or after closeEngine). Example: getHttpEngine(a) then getHttpEngine(b) both return the
     * engine built with a.
     */
    public static HttpEngine getHttpEngine(Context context) {
        Log.e("TAG", mHttpEngine + "4444");
        if (mHttpEngine == null) {
            mHttpEngine = new HttpEngine(context);
            Log.e("TAG", mHttpEngine + "3333");
        }
        return mHttpEngine;
    }

    /**
     * Private so instances come only from getHttpEngine; sets up both executors and captures the
     * screen size before any request can be queued.
     */
    private HttpEngine(Context context) {
        mContext = context;
        // Pool size 1 is what serialises the plain requests; raising it would let responses arrive
        // out of submission order.
        mHttpExecutor = Executors.newFixedThreadPool(1);
        Log.e("TAG", "3333");
        mImageExecutor = Executors.newFixedThreadPool(9);
        // Width and height come from the same DisplayMetrics, so for a 1080x1920 screen image
        // loads receive 1080 and 1920.
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 关闭请求引擎
     */
    public void closeEngine() {
        // Clears the image request's data first, then stops both executors. shutdown lets already
        // queued tasks finish but refuses new ones, so the next getHttpEngine builds a new engine.
        ImageRequest.getImageRequest(mContext).clear();
        mHttpEngine = null;
        if (mHttpExecutor != null) {
            mHttpExecutor.shutdown();
        }
        if (mImageExecutor != null) {
            mImageExecutor.shutdown();
        }
        System.gc();
    }

    /**
     * 相关初始化信息的请求
     * @param enginerListener 回调
     */
    public void requestInitData(final HttpEngineListener enginerListener) {
        String req = "{\n" +
                "    \"body\": {\n" +
                "        \"listImg\": [\n" +
                "            {\n" +
                "                \"imgpath\": \"https://www.sample-finance.example/images/hd/dwm2.png\",\n" +
                "                \"imgtitle\": \"端午节活动公告\",\n" +
                "                \"imgurl\": \"http://m.sample-finance.example/Activity/Goto161209?jump=1\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"imgpath\": \"http://www.sample-finance.example/images/17514/app.png\",\n" +
                "                \"imgtitle\": \"母情节\",\n" +
                "                \"imgurl\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"imgpath\": \"http://api.sample-finance.example/AD/0831_2.png\",\n" +
                "                \"imgtitle\": \"中兴入股\",\n" +
                "                \"imgurl\": \"http://m.sample-finance.example/home/NoticeDetail?id=1C6E7F8A4E3E56760026page=1\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"imgpath\": \"http://api.sample-finance.example/AD/0831_3.png\",\n" +
                "                \"imgtitle\": \"中兴入股\",\n" +
                "                \"imgurl\": \"http://m.sample-finance.example/home/NoticeDetail?id=1C6E7F8A4E3E56760026page=1\"\n" +
                "            }\n" +
                "        ],\n" +
                "        \"newsdata\": [\n" +
                "            {\n" +
                "                \"content\": \"→→点击此处进入抽奖←←一、活动名称“这个端午节，与宝石亲密邂逅”二、活动时间5月26号-6月15日→→点击此处进入抽奖←←三、活动内容1.转盘活动单笔投资定期超过5000元，即可获得转盘机会一次2.新增赠礼新增定期三、六月期10000元及以上可获得粽子礼盒一份；新增定期三、六月期20000元及以上可获得价值288元粉/紫/黄色水晶手链一条；新增定期三、六月期50000元及以上可获得价值588元石榴石/黑曜石玛瑙手链一条；新增定期三、六月期100000元及以上可获得价值1388元发晶手链一条；新增定期三、六月期200000元及以上可获得价值3488元iPad（128g）一部。3.诚邀好礼邀请一名好友注册并投资定期三、六月期5000元及以上可获得粽子礼盒一份；邀请三名好友注册并投资定期三、六月期5000元及以上可获得价值588元石榴石/黑曜石手链一条；邀请五名好友注册并投资定期三、六月期5000元及以上可获得价值1388元晶手链一条。→→点击此处进入抽奖←←注：本次活动解释权归示例金融网所有，如有恶意薅羊毛，平台有权收回其奖励，若有疑问，欢迎咨询客服，客服热线：400-0000-000\",\n" +
                "                \"date\": \"2017-05-25\",\n" +
                "                \"newsid\": \"527\",\n" +
                "                \"title\": \"端午节活动公告\"\n" +
                "            }\n" +
                "        ],\n" +
                "        \"version\": \"1.0\"\n" +
                "    },\n" +
                "    \"message\": \"数据获取成功\",\n" +
                "    \"result\": \"1\"\n" +
                "}";
        final TestBean bean = JSON.parseObject(req,TestBean.class);
        // The init work runs on the serial executor, so any request queued after this one sees its
        // callback delivered first.
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.e("TAG", "22");
                String[] requestData;
                    // Starts at 0 and stays 0 if the package lookup fails, so the server still
                    // receives a numeric version.
                    int androidVersion = 0;
                    try {
                        // 获取packagemanager的实例
                        PackageManager packageManager = mContext.getPackageManager();
                        // 读取当前应用的版本号
                        PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
                        androidVersion = packInfo.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        // A missing package entry is logged and reported through saveErrorInfo,
                        // which queues the report behind this task on the same single thread;
                        // execution then continues with version code 0.
                        e.printStackTrace();
                        // 上报错误信息
                        saveErrorInfo("requestInitData方法错误：" + e.getMessage());
                    }
                Log.e("TAG", "44");
                    // Sends the device value from SystemUtils.getIMEI, the app's versionCode and
                    // the two version strings kept in RunningConfig; the helper returns the result
                    // code at index 0 and the body JSON at index 1.
                    requestData = InitRequest.getInitRequest(mContext).getInitData(SystemUtils.getIMEI(mContext),
                            androidVersion, RunningConfig.getConfigEngine(mContext).getPcVersion(),
                            RunningConfig.getConfigEngine(mContext).getDtVersion());
                InitInfoBean entity = null;
                try {
                    // Any parse exception, or an exception thrown from the listener itself, lands
                    // in the catch below, so the listener is then called with null data.
                    entity = JSON.parseObject(requestData[1], InitInfoBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    // 上报错误信息
                    e.printStackTrace();
                    saveErrorInfo("requestInitData方法错误：" + e.getMessage());
                    // Unlike most methods here, this failure path also reports the exception
                    // message before delivering null, so init problems reach the error log.
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
                Log.e("TAG", "23");
            }
        });
    }

    /**
     * 登录相关信息的请求
     * @param username
     * @param password
     * @param pushUserId
     * @param channelId
     * @param enginerListener
     */
    public void requestLoginData(final String username, final String password, final String pushUserId, final String channelId, final HttpEngineListener enginerListener){

        // Login runs on the serial executor; the callback arrives on that worker thread, not the
        // UI thread, so listeners must switch threads before touching views.
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Sends the device value from SystemUtils.getIMEI together with the credentials
                // and the push identifiers pushUserId and channelId.
                String[] requestData = LoginRequest.getLoginRequest(mContext).getRequestData(
                        SystemUtils.getIMEI(mContext),username,password,pushUserId,channelId);
                LoginBean entity = null;
                try {
                    // The body is parsed into LoginBean; if parseObject throws, or the listener
                    // throws while handling the bean, control moves to the catch.
                    entity = JSON.parseObject(requestData[1], LoginBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    // 上报错误信息
                    saveErrorInfo("requestLoginData方法错误：" + e.getMessage());
                    // Failure still reports requestData[0], so the listener can tell a server-side
                    // result code from a local parse failure by checking data for null.
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 子工号登录
     * @param username
     * @param pushUserId
     * @param channelId
     * @param enginerListener
     */
    public void requestSubLoginData(final String username, final String pushUserId, final String channelId, final HttpEngineListener enginerListener){

        // Sub-account login needs only the username and push identifiers, no password, and shares
        // the serial queue with the main login.
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String[] requestData = SubLoginRequest.getSubLoginRequest(mContext).getRequestData(
                        SystemUtils.getIMEI(mContext),username,pushUserId,channelId);
                SubLoginInfoBean entity = null;
                try {
                    // Parses into SubLoginInfoBean instead of LoginBean; callers must cast data to
                    // this type.
                    entity = JSON.parseObject(requestData[1], SubLoginInfoBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    // 上报错误信息
                    saveErrorInfo("requestLoginData方法错误：" + e.getMessage());
                    // The error text reported above names requestLoginData even though it comes
                    // from this sub-login task, so search for both when tracing logs.
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 用户登录相关信息的请求
     * @param mobile
     * @param token
     * @param enginerListener
     */
    public void requestIsCompleteData(final String mobile,final String token, final HttpEngineListener enginerListener){

        // Queries the user profile for the given mobile and token and delivers it as a UserBean.
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String[] requestData = IsCompleteRequest.getIsCompleteRequest(mContext).getRequestData(
                        SystemUtils.getIMEI(mContext),mobile,token);
                UserBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], UserBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    // Parse failures here are not reported through saveErrorInfo; the listener
                    // only sees null data with the server's result code.
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 退出登录相关信息的请求
     * @param workerId
     * @param enginerListener
     */
    public void requestLoginOutData(final String workerId, final HttpEngineListener enginerListener){
        // Logout sends only the device value and workerId; the response is parsed as the generic
        // BaseBean.
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String[] requestData = LoginOutRequest.getLoginOutRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext),workerId);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 验证码的请求
     * @param userType
     * @param mobile
     * @param enginerListener
     */
    public void requestVerifyData(final int userType,final String mobile, final HttpEngineListener enginerListener){
        // Asks the server to send a verification code; userType is passed through untouched as an
        // int alongside the mobile number.
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String[] requestData = VerifyRequest.getVerifyRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext),userType, mobile);
                VerifyBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], VerifyBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 码验证请求
     * @param pluginCode
     * @param orderId
     * @param workerId
     * @param enginerListener
     */
    public void requestVerifyOk(final String pluginCode,final int orderId,final int workerId, final HttpEngineListener enginerListener){
        // Checks a code entered for an order; this helper does not receive the device value or a
        // token, only the code and the two ids.
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String[] requestData = PluginOkRequest.getPluginRequest(mContext).getRequestData(pluginCode,orderId,workerId);
                PluginBean entity = null;
                try {
                    PluginBean emptyBean = new PluginBean();
                    Log.e("TAG", "AAA==" + emptyBean.toString());
                    // fastjson returns null for a null or empty body, and the following log line
                    // then throws on entity.toString(), which routes the call to the catch and a
                    // null callback.
                    entity = JSON.parseObject(requestData[1], PluginBean.class);
                    Log.e("TAG", requestData[1] + "AAA==" + entity.toString());
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    // Reached for both malformed JSON and an empty body, as traced above, so
                    // callers treat null data as a failed check.
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 重新发送验证码
     * @param orderId
     * @param workerId
     * @param enginerListener
     */
    public void reSendVerifyCode(final int orderId,final int workerId, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Resends the code for the given orderId and workerId. The response is parsed as a
                // plain BaseBean.
                String[] requestData = reSendPluginCodeRequest.getReSendCodeRequest(mContext).getRequestData(orderId,workerId);
                BaseBean entity = null;
                try {
                    // The empty PluginBean exists only to print its default field values to the
                    // log; the response itself is parsed as BaseBean below.
                    PluginBean emptyBean = new PluginBean();
                    Log.e("TAG", "AAA==" + emptyBean.toString());
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    // Same trap as requestVerifyOk: a null parse result makes this log line throw,
                    // so an empty body ends in a null callback.
                    Log.e("TAG", requestData[1] + "AAA==" + entity.toString());
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 手机号验证的请求
     * @param mobile
     * @param enginerListener
     */
    public void requestCheckPhoneData(final String mobile, final HttpEngineListener enginerListener){
        // Checks a mobile number with the server before registration; only the device value and
        // the number are sent.
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String[] requestData = CheckPhoneRequest.getCheckPhoneRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext), mobile);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 注册的请求
     * @param mobile
     * @param password
     * @param pushUserId
     * @param channelId
     * @param enginerListener
     */
    public void requestRegisterData(final String mobile, final String password,final String pushUserId,final String channelId,final HttpEngineListener enginerListener){
        // Registration sends the device value, credentials and push identifiers, and expects a
        // RegisterBean back.
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String[] requestData = RegisterRequest.getRegisterRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext), mobile, password,
                                pushUserId,channelId);
                RegisterBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], RegisterBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    public void requestEdtInfoData(final String mobile, final String userName, final String province, final String birthday,
                                   final String homeTown, final String sex, final String districtList,
                                   final String identifyCard,final String productCatelogList,final String emergenceMobile,
                                   final String bankCustomerName,final String openningBank,final String bankCardID, final String oftenAddress,
                                   final long provinceId,final long cityId,final String token,final HttpEngineListener enginerListener){
        // Profile edit: all eighteen values are captured as finals so the queued task sends
        // exactly what the caller passed, even if the caller's fields change afterwards.
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The helper's parameter order differs from this method's: sex comes before
                // birthday, and oftenAddress sits after provinceId and cityId, just before token.
                // Keep this mapping if either signature changes.
                String[] requestData = EdtUserInfoRequest.getEdtUserInfoRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext), mobile, userName,
                                province,sex,birthday, homeTown, districtList,identifyCard,productCatelogList,
                                emergenceMobile,bankCustomerName,openningBank,bankCardID,provinceId,cityId,oftenAddress,token);
                EdtInfoBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], EdtInfoBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    public void requestBankCard(final String bankCard,  final HttpEngineListener enginerListener){
        // Looks up details for a bank card number; only the card string is sent, with no device
        // value or token.
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String[] requestData = BankCardRequset.getBankCardRequest(mContext)
                        .getRequestData(bankCard);
                BankCardBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BankCardBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 忘记密码的请求
     * @param mobile
     * @param password
     * @param enginerListener
     */
    public void requestForgetPwData(final String mobile, final String password, final HttpEngineListener enginerListener){
        // Password recovery parses its response as LoginBean, the same type as a login, so a
        // successful reset can be handled like a sign-in.
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String[] requestData = ForgetPwRequest.getForgetPwPwRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext), mobile, password);
                LoginBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], LoginBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 重置密码的请求
     * @param mobile
     * @param password
     * @param token
     * @param enginerListener
     */
    public void requestResetPwData(final String mobile, final String password, final String oldpassword,
                                   final String token, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Both the new password and oldpassword go to the helper, the new one first,
                // followed by the token.
                String[] requestData = ResetPwRequest.getResetPwRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext), mobile, password, oldpassword,token);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 主工号获取通知消息请求
     * @param oldWorkerId
     * @param workerId
     * @param enginerListener
     */
    public void requestWarningData(final String oldWorkerId, final String workerId, final HttpEngineListener enginerListener){
        // Fetches notices between oldWorkerId and workerId; no device value or token is sent.
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String[] requestData = WarningRequest.getWarningReques(mContext)
                        .getRequestData(oldWorkerId, workerId);
                WarnBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], WarnBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 主工号收入信息请求
     * @param workerId
     * @param token
     * @param enginerListener
     */
    public void requestIncomeData(final String workerId, final String token, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Income lookup for one worker, authorised by the token and sent with the device
                // value.
                String[] requestData = IncomeRequest.getIncomeRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext), workerId, token);
                IncomeBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], IncomeBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 天气信息的请求，根据城市请求
     * @param cityId
     * @param token
     * @param enginerListener
     */
    public void requestWeatherData(final String cityId, final String token, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Weather is requested by city id and token only; the result is delivered as
                // WeatherReqBean.
                String[] requestData = WeatherRequest.getWeatherRequest(mContext)
                        .getRequestData(cityId, token);
                WeatherReqBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], WeatherReqBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 最新订单的请求
     * @param workerId
     * @param orderStatus
     * @param token
     * @param enginerListener
     */
    public void requestOrderListData(final String workerId, final int orderStatus,
                                     final String token, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // orderStatus is passed as an int filter next to workerId; the list arrives as
                // OrderListReqBean.
                String[] requestData = OrderListRequest.getOrderListRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext),workerId,orderStatus,token);
                OrderListReqBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], OrderListReqBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }


    public void requestOrderListDataSearch(final String time,final String subWorkerId, final int queryType,
                                     final String search, final long workerId,
                                     final String token, final HttpEngineListener enginerListener){
        // Search variant of the order list that uses a different helper method on the same
        // OrderListRequest.
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Argument order differs from this method's signature: time, device value,
                // subWorkerId, queryType, token, search, then workerId (a long) last.
                String[] requestData = OrderListRequest.getOrderListRequest(mContext)
                        .getRequestDataSearch(time,SystemUtils.getIMEI(mContext),subWorkerId,queryType,token,search,workerId);
                OrderListReqBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], OrderListReqBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    public void requestSubOrderListDataSearch(final String workerId,final String subWorkerId, final int queryType,
                                           final String search, final String token, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The sub-account search puts workerId first, then the device value, subWorkerId,
                // queryType, token and search; results share OrderListReqBean with the main list.
                String[] requestData = SubOrderListRequest.getSubOrderListRequest(mContext)
                        .getRequestData(workerId,SystemUtils.getIMEI(mContext),subWorkerId,queryType,token,search);
                OrderListReqBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], OrderListReqBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 订单详情的请求
     * @param workerId
     * @param orderId
     * @param token
     * @param enginerListener
     */
    public void requestOrderDetailData(final String workerId, final String orderId,
                                       final String token, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Loads one order by workerId and orderId; both travel as strings.
                String[] requestData = OrderDetailRequest.getOrderDetailRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext),workerId,orderId,token);
                OrderReqBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], OrderReqBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /** 公告内容列表的请求
     * @param workerId
     * @param enginerListener
     */
    public void requestBroadCastListData(final int workerId, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // workerId is an int here and precedes the device value, the reverse of the order
                // most string-id helpers use.
                String[] requestData = BroadCastListRequest.getBroadCastListRequest(mContext)
                        .getRequestData(workerId,SystemUtils.getIMEI(mContext));
                BroadCastListBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BroadCastListBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    public void requestBroadCastData(final int workerId, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Same arguments as the list call, but the response is parsed into
                // NewBroadCastBean.
                String[] requestData = BroadCastRequest.getBroadCastRequest(mContext)
                        .getRequestData(workerId,SystemUtils.getIMEI(mContext));
                NewBroadCastBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], NewBroadCastBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 获取消息请求
     * @param workerId
     * @param token
     * @param enginerListener
     */
    public void requestMsgListData(final String workerId, final String token, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Message list for a worker, sent with the device value and token.
                                String[] requestData = MsgListRequest.getMsgListRequest(mContext)
                                        .getRequestData(SystemUtils.getIMEI(mContext),workerId, token);
                                MsgListBean entity = null;
                                try {
                                    entity = JSON.parseObject(requestData[1], MsgListBean.class);
                                    enginerListener.requestCallBack(entity, requestData[0], 0);
                                } catch (Exception e) {
                                    enginerListener.requestCallBack(null, requestData[0], 0);
                                }
                            }
                        });
    }

    /**
     * 已读系统消息
     * @param id
     * @param token
     * @param enginerListener
     */
    public void requestReadMsg(final String id, final String token, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Marks one message as read by id and token; success or failure is read from the
                // BaseBean and the result code.
                String[] requestData = ReadMsgRequest.getReadMsgRequest(mContext)
                        .getRequestData(id, token);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    public void requestReadBroadCast(final String id, final int tWorkerId,final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Marks a broadcast as read, passing the id, the worker id as an int and the
                // device value in that order.
                String[] requestData = ReadInfoRequest.getReadInfoRequest(mContext)
                        .getRequestData(id, tWorkerId,SystemUtils.getIMEI(mContext));
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 删除消息
     * @param id
     * @param token
     * @param enginerListener
     */
    public void requestDelMsg(final String id, final String token, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Deletes one message by id; like the read call it sends only id and token.
                String[] requestData = DelMsgRequest.getDelMsgRequest(mContext)
                        .getRequestData(id, token);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 抢单消息列表
     * @param workerId
     * @param token
     * @param enginerListener
     */
    public void requestGainListData(final String workerId,final String token, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Orders open for grabbing are delivered as OrderListBean, a different type from
                // the OrderListReqBean used by the order lists above.
                String[] requestData = GainListRequest.getGainListRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext),workerId, token);
                OrderListBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], OrderListBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 抢单
     * @param workerId
     * @param orderId
     * @param token
     * @param enginerListener
     */
    public void requestOrderTheGainData(final String workerId, final String orderId,
                                    final String token, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Claims one order for the worker; because the queue is serial, two quick taps
                // produce two requests handled one after the other, not concurrently.
                String[] requestData = GainTheOrderRequest.getGainTheOrderRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext),workerId,orderId,token);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 通知工人接单
     * @param mobile
     * @param orderNum
     * @param customerName
     * @param customerMobile
     * @param token
     * @param enginerListener
     */
    public void requestNotifWorkerData(final String mobile,final String orderNum,final String customerName,
                                       final String customerMobile,final String token,final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Asks the server to notify a worker about an order, passing the order number and
                // customer contact along with the token.
                String[] requestData = NotifWorkerRequest.getNotifWorkerRequest(mContext)
                        .getRequestData(mobile,orderNum,customerName,customerMobile,token);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 通知客户工人接单
     * @param workerMobile
     * @param customerMobile
     * @param categoryOne
     * @param workerName
     * @param token
     * @param enginerListener
     */
    public void requestNotifCustomerData(final String workerMobile,final String customerMobile,
                                    final String categoryOne,final String workerName, final String token,
                                         final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Notification to the customer that a worker accepted, carrying categoryOne and
                // the worker's name and mobile.
                String[] requestData = NotifCustomerRequest.getNotifCustomerRequest(mContext)
                        .getRequestData(workerMobile,customerMobile,categoryOne,workerName,token);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 通知取消订单
     * @param workerName
     * @param customerName
     * @param orderNum
     * @param managerMobile
     * @param workerMobile
     * @param token
     * @param enginerListener
     */
    public void requestNotifCancelOrderData(final String workerName,final String customerName,
                                            final String orderNum,final String managerMobile,
                                            final String workerMobile,final String token,
                                            final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Cancellation notice carrying both names, the order number and two phone numbers,
                // in the same order as this method's parameters.
                String[] requestData = NotifCancelOrderRequest.getNotifCancelOrderRequest(mContext)
                        .getRequestData(workerName,customerName,orderNum,managerMobile,workerMobile,token);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 通知完成订单
     * @param customerMobile
     * @param token
     * @param enginerListener
     */
    public void requestNotifFinishOrderData(final String customerMobile,
                                            final String token,final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Completion notice needs only the customer's mobile and the token.
                String[] requestData = NotifFinishOrderRequest.getNotifFinishOrderRequest(mContext)
                        .getRequestData(customerMobile,token);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 通知预约不确定时间
     * @param workerName
     * @param workerMobile
     * @param customerMobile
     * @param token
     * @param enginerListener
     */
    public void requestNotifUndefineTimeData(final String workerName,final String workerMobile,
                                        final String customerMobile,final String token,
                                        final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Tells the customer that the appointment time is not fixed yet, identifying the
                // worker by name and mobile.
                String[] requestData = NotifUndefineTimeRequest.getNotifUndefineTimeRequest(mContext)
                        .getRequestData(workerName,workerMobile,customerMobile,token);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 历史订单列表的请求
     * @param workerId
     * @param token
     * @param enginerListener
     */
    public void requestHistroyData(final String workerId, final String token, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // History list for a worker, parsed as HistoryListBean.
                String[] requestData = HistoryListRequest.getHistoryListRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext),workerId, token);
                HistoryListBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], HistoryListBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 订单编辑的请求
     * @param orderStatus
     * @param nextReservedtime
     * @param workerId
     * @param orderId
     * @param address
     * @param reservedtime
     * @param customerNote
     * @param token
     * @param enginerListener
     */
    public void requestEdtOrderData(final int orderStatus,final long nextReservedtime,final String workerId, final String orderId, final String address,
                                    final String reservedtime, final String customerNote,
                                    final String token,final String sellOrderNums,
                                    final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Helper order: orderStatus and nextReservedtime first, then the device value,
                // ids, address, reservedtime, customerNote, token and finally sellOrderNums, which
                // is last in both signatures.
                String[] requestData = EdtOrderRequest.getEdtOrderRequest(mContext)
                        .getRequestData(orderStatus,nextReservedtime,SystemUtils.getIMEI(mContext),workerId,orderId,
                                address,reservedtime,customerNote,token,sellOrderNums);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 拒单的请求
     * @param workerId
     * @param orderId
     * @param orderCancelReason
     * @param token
     * @param enginerListener
     */
    public void requestCancelOrderData(final String workerId, final String orderId,
                                       final String orderCancelReason, final String token,
                                       final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Declining an order sends the reason text between orderId and token.
                String[] requestData = CancelOrderRequest.getCancelOrderRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext), workerId, orderId, orderCancelReason, token);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 签到的请求
     * @param workerId
     * @param orderId
     * @param token
     * @param enginerListener
     */
    public void requestCheckInOrderData(final String workerId,final String orderId,
                                        final String token,final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String[] requestData = CheckInOrderRequest.getCheckInOrderRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext),workerId,orderId,token);
                // Logs the raw check-in body before parsing so the server's reply can be seen even
                // when parsing fails.
                Log.e("TAG","111111111"+requestData[1]);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 服务订单的请求
     * @param workerId
     * @param orderId
     * @param token
     * @param enginerListener
     */
    public void requestServerOrderData(final String workerId,final String orderId,
                                       final String token,final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Moves an order into service; same argument shape as check-in and finish.
                String[] requestData = ServerOrderRequest.getServerOrderRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext),workerId,orderId,token);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 完成订单的请求
     * @param workerId
     * @param orderId
     * @param token
     * @param enginerListener
     */
    public void requestFinishOrderData(final String workerId,final String orderId,
                                      final String token,final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Completing an order sends the device value, workerId, orderId and token, and
                // reads the outcome as BaseBean.
                String[] requestData = FinishOrderRequest.getFinishOrderRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext),workerId,orderId,token);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 评论的请求
     * @param username
     * @param mobile
     * @param comment
     * @param token
     * @param enginerListener
     */
    public void requestCommentData(final String username, final String mobile,
                                           final String comment, final String token,final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // User comment sends name, mobile, text and token, with no device value.
                String[] requestData = UserCommRequest.getUserCommRequest(mContext)
                        .getRequestData(username,mobile,comment,token);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 核销后面撤单的请求
     * @param orderNum
     * @param mobile
     * @param verifiedCode
     * @param errorInfo
     * @param orderStatus
     * @param token
     * @param enginerListener
     */
    public void requestCancelAfterVerificationData(final String orderNum,final String mobile,final String verifiedCode,
                                                   final String errorInfo,final int orderStatus,final String token,
                                                   final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // orderStatus moves from fifth position in this method to second in the helper,
                // right after the device value and orderNum.
                String[] requestData = CancelAfterVerificationRequest.getCancelAfterVerificationRequest(mContext)
                        .getRequestData(SystemUtils.getIMEI(mContext),orderNum,orderStatus,mobile,verifiedCode,errorInfo,token);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 错误日志收集
     * @param username
     * @param mobile
     * @param token
     * @param enginerListener
     */
    public void requestErroInfoData(final String username, final String mobile, final String type,
                                    final String errorType, final String errorContent, final String token,
                                    final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Sends an error report; saveErrorInfo fills type with the device model and
                // errorType with the OS release. Failures here only produce a null callback, which
                // saveErrorInfo's listener ignores, so reporting cannot trigger another report.
                String[] requestData = ErroInfoRequest.getErroInfoRequest(mContext)
                        .getRequestData(
                                username,mobile,type,errorType,errorContent,token);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 上传文件
     * @param orderId
     * @param iconType
     * @param token
     * @param file
     * @param enginerListener
     */
    public void requestFileUploadData(final int orderId,final String iconType,final String token,final File file,final HttpEngineListener enginerListener){
        // Uploads run on the nine-thread image pool, so several files can upload at once and their
        // callbacks may arrive in any order; all still use requestCode 0.
        mImageExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String[] requestData = ImageUploadRequest.getUploadPhotoRequest(mContext)
                        .getRequestData(orderId,iconType,token,file);
                UploadFileBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], UploadFileBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    public void requestUserPhoneInfo(final String mobile, final String pushUserId,
                                     final String channelId, final HttpEngineListener enginerListener){
        // Although it sends no file, this update also runs on the image pool and parses its reply
        // as UploadFileBean; it therefore does not wait behind the serial request queue.
        mImageExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String[] requestData = UpdateUserPhoneInfoRequest.getUpdateUserPhoneInfoRequest(mContext).getRequestData(mobile,
                        SystemUtils.getIMEI(mContext),pushUserId,channelId);
                UploadFileBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], UploadFileBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 删除文件
     * @param orderId
     * @param iconType
     * @param token
     * @param imgId
     * @param enginerListener
     */
    public void requestDelFileData(final int orderId,final String iconType,final String token,final String imgId,final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Deletion goes through the serial queue, unlike upload; imgId is passed before
                // token, the reverse of this method's parameters.
                String[] requestData = DelImageRequest.getDelImageRequest(mContext)
                        .getRequestData(orderId,iconType,imgId,token);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    /**
     * 请求图片数据（内存处理方法，重载方法）
     * @param imageUrl
     * @param position
     * @param enginerListener
     */
    public void requestImageData(final ImageView imageView,final String imageUrl,
                                 final int position, final HttpEngineListener enginerListener,
                                 final BitmapUtils.BitmapStyle bitmapStyle, final boolean isRsc){
        // 从内存中寻找图片
        Bitmap bitmapData = ImageRequest.getImageRequest(mContext).getImageDataFromMemory(imageUrl,bitmapStyle);
        // A memory-cache hit calls the listener at once on the caller's thread with
        // "http_resp_ok"; a miss calls it later from a pool thread, so listeners must handle both.
        if (bitmapData != null) {
            enginerListener.requestCallBack(bitmapData, "http_resp_ok", position);
        } else {
            // isRsc picks which slot is cleared: the image content when true, the background when
            // false, so the view shows nothing until the new bitmap is delivered.
            if (isRsc){
                imageView.setImageBitmap(null);
            }else {
                imageView.setBackgroundDrawable(null);
            }
            mImageExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Cache misses always pass true for the save flag in this overload, and bound
                    // decoding by the screen size captured at construction.
                    Bitmap requestData = ImageRequest.getImageRequest(mContext)
                            .getImageData(imageUrl,true,mScreenWidth,mScreenHeight,bitmapStyle);
                    // A null bitmap signals failure; position is echoed as requestCode, e.g.
                    // position 3 returns 3 so a list can match the bitmap to its row.
                    enginerListener.requestCallBack(requestData,
                            requestData == null ? "http_resp_error" : "http_resp_ok", position);
                }
            });
        }
    }

    /**
     * 请求图片数据（内存处理方法，重载方法）
     * @param imageUrl
     * @param position
     * @param enginerListener
     */
    public void requestImageData(final ImageView imageView,final String imageUrl,
                                 final int position, final HttpEngineListener enginerListener,
                                 final BitmapUtils.BitmapStyle bitmapStyle, final boolean isRsc, final boolean isSave){
        // 从内存中寻找图片
        Bitmap bitmapData = ImageRequest.getImageRequest(mContext).getImageDataFromMemory(imageUrl,bitmapStyle);
        // Same lookup as the overload above; only the save flag differs, since the caller chooses
        // it here.
        if (bitmapData != null) {
            enginerListener.requestCallBack(bitmapData, "http_resp_ok", position);
        } else {
            if (isRsc){
                imageView.setImageBitmap(null);
            }else {
                imageView.setBackgroundDrawable(null);
            }
            // The caller's isSave replaces the fixed true of the other overload and is passed as
            // getImageData's second argument.
            mImageExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap requestData = ImageRequest.getImageRequest(mContext)
                            .getImageData(imageUrl,isSave,mScreenWidth,mScreenHeight,bitmapStyle);
                    // Result codes and position echo follow the same rule as the other overloads:
                    // "http_resp_error" only when the bitmap is null.
                    enginerListener.requestCallBack(requestData,
                            requestData == null ? "http_resp_error" : "http_resp_ok", position);
                }
            });
        }
    }

    /**
     * Overload for ZoomImageView with the same cache-then-pool flow and a fixed save flag of true.
     */
    public void requestImageData(final ZoomImageView imageView,final String imageUrl,
                                 final int position, final HttpEngineListener enginerListener,
                                 final BitmapUtils.BitmapStyle bitmapStyle, final boolean isRsc){
        // 从内存中寻找图片
        Bitmap bitmapData = ImageRequest.getImageRequest(mContext).getImageDataFromMemory(imageUrl,bitmapStyle);
        if (bitmapData != null) {
            enginerListener.requestCallBack(bitmapData, "http_resp_ok", position);
        } else {
            if (isRsc){
                // The slot is cleared on the ZoomImageView itself before the background load
                // starts, following the same isRsc rule.
                imageView.setImageBitmap(null);
            }else {
                imageView.setBackgroundDrawable(null);
            }
            mImageExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap requestData = ImageRequest.getImageRequest(mContext)
                            .getImageData(imageUrl,true,mScreenWidth,mScreenHeight,bitmapStyle);
                    enginerListener.requestCallBack(requestData,
                            requestData == null ? "http_resp_error" : "http_resp_ok", position);
                }
            });
        }
    }

    /**
     * 上传错误信息
     * @param errInfo
     */
    public void saveErrorInfo(String errInfo) {
        // Takes the reporter's name and mobile from the stored user info and the token from
        // RunningConfig at the moment of reporting.
        UserBean userBean = RunningConfig.getConfigEngine(mContext).getUserInfo();
        // Goes through getHttpEngine rather than this, so after closeEngine the report is sent by
        // a freshly built engine; the empty listener discards the outcome.
        getHttpEngine(mContext).requestErroInfoData(userBean.getName(),userBean.getMobile(), Build.MODEL,Build.VERSION.RELEASE,errInfo,RunningConfig.getConfigEngine(mContext).getToken(), new HttpEngineListener() {
            @Override
            public void requestCallBack(Object data, String resultCode, int requestCode) {
            }
        });
    }

    public void requestBillDetailsData(final int type, final int workerId,
                                       final String token, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // type selects which bill details to fetch for the worker; both are ints and are
                // passed with the token.
                String[] requestData = BillDetailsInfoRequset.getBillDetailsInfoRequset(mContext)
                        .getRequestData(type,workerId,token);
                BillDetailsBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BillDetailsBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    public void requestSubWorkerData(final int workerId,
                                       final String token, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Lists the sub-accounts of a worker and delivers them as SubWorkerDetailsBean.
                String[] requestData = SubWorkerRequset.getSubWorkerRequset(mContext)
                        .getRequestData(workerId,token);
                SubWorkerDetailsBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], SubWorkerDetailsBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    public void requestAddSubWorkerData(final String name, final String mobile, final int workerId, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // workerId is turned into text by concatenation, e.g. 42 becomes "42", because the
                // helper takes a string.
                String[] requestData = AddSubWorkerRequset.getAddSubWorkerRequset(mContext)
                        .getRequestData(name,mobile,workerId+"");
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    public void requestAssignPolicy(final long subWorkerId, final String orderId, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The long sub-account id is sent as text, e.g. 1001L becomes "1001", followed by
                // the order id.
                String[] requestData = AssignPolicyRequset.getAssignPolicyRequset(mContext)
                        .getRequestData(subWorkerId+"",orderId);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    public void requestReassignPolicy(final long newSubWorkerId,final String oldSubWorkerId, final String orderId, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only the new sub-account id needs conversion; the old id and orderId are already
                // strings and are passed as received.
                String[] requestData = ReAssignPolicyRequset.getReAssignPolicyRequset(mContext)
                        .getRequestData(newSubWorkerId+"",oldSubWorkerId,orderId);
                BaseBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BaseBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    public void requestBillData(final int workerId,
                                     final String token, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Bill summary for a worker, parsed as BillBean.
                String[] requestData = BillInfoRequset.getBillInfoRequset(mContext)
                        .getRequestData(workerId,token);
                BillBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], BillBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    public void requestVideoListData(final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Takes no parameters; the helper builds the whole request itself and the reply is
                // VideoListBean.
                String[] requestData = VideoListRequset.getVideoListRequset(mContext)
                        .getRequestData();
                VideoListBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], VideoListBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    public void requestJDData(final String workerId, final String orderId,
                              final String token, final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Loads order information by workerId and orderId and parses it into OrderReqBean,
                // the type the order-detail call also uses.
                String[] requestData = JDInfoRequset.getJDInfoRequset(mContext)
                        .getRequestData(workerId,orderId,token);
                OrderReqBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], OrderReqBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }

    public void requestJDVer(final String appType,final String appUserId,final int pageNo,final int pageSize,final Long orderId,
                             final HttpEngineListener enginerListener){
        mHttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // orderId is a boxed Long and reaches the helper unchanged, including null; paging
                // uses pageNo and pageSize as given. The reply is again parsed as OrderReqBean.
                String[] requestData = JDVerRequset.getJDVerRequset(mContext)
                        .getRequestData(appType,appUserId,pageNo,pageSize,orderId);
                OrderReqBean entity = null;
                try {
                    entity = JSON.parseObject(requestData[1], OrderReqBean.class);
                    enginerListener.requestCallBack(entity, requestData[0], 0);
                } catch (Exception e) {
                    enginerListener.requestCallBack(null, requestData[0], 0);
                }
            }
        });
    }
}
