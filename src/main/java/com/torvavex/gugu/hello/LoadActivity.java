/*
 * Runs the splash screen. onCreate starts push registration, continuous location updates and the
 * init-data request, in that order. The init response stores update and version data in
 * RunningConfig, then either shows an update dialog through uploadApp or goes straight to
 * autoDoneLoading. autoDoneLoading either logs a remembered user in again through autoLoginApp or
 * waits out the rest of LOADTIME and opens the guide or login screen. Every network failure ends
 * in a dialog whose OK button closes the activity.
 */
package com.torvavex.gugu.hello;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.torvavex.gugu.R;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.InitInfoBean;
import com.torvavex.gugu.entity.LoginBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.main.MainActivity;
import com.torvavex.gugu.more.GuideActivity;
import com.torvavex.gugu.more.LoginActivity;
import com.torvavex.gugu.utils.StringUtil;
import com.torvavex.gugu.utils.SystemUtils;
import com.torvavex.gugu.view.custom.NotifyEngine;
import com.torvavex.gugu.view.custom.SoundEngine;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class LoadActivity extends Activity {

    /**
     * Minimum time in milliseconds the splash stays up before the guide or login screen opens,
     * counted from mLoadingTime.
     */
    private final long LOADTIME = 3000;
    /**
     * Wall-clock time when the init request was sent; each waiting path delays by LOADTIME minus
     * the time elapsed since then, or by zero once that has passed.
     */
    private long mLoadingTime;
    /**
     * Created in onCreate before any request is sent, so every callback that shows a dialog finds
     * it set.
     */
    private NotifyEngine mNotifyEngine;
	//声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_view);
        mNotifyEngine = new NotifyEngine(this);
        // Push and location are started before the init request; the request is asynchronous, so
        // onCreate returns while the response is still pending.
        initBaiDuPush();
        initGDMap ();
        try {
            initAppData();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a location client that reports a fix with address data every 2000 ms in high-accuracy
     * mode; results go only to the listener created here.
     */
    private void initGDMap() {
        // 初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationListener = new AMapLocationListener () {
            @Override
            public void onLocationChanged(final AMapLocation location) {
                // Logs the coordinates of each fix as it arrives; no other state is updated.
                Log.e("TAG","4444"+location.getLatitude()+"3333"+location.getLongitude());
            }
        };
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        AMapLocationClientOption mLocationOption;
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 定位结果回调
     * @param amapLocation 定位结果
     */
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result is ignored; error code 0 means a successful fix, and any other code is
        // logged together with its error info.
        if(amapLocation != null){
            if (amapLocation.getErrorCode() == 0) {
                //解析定位结果
                //获取定位类型
                amapLocation.getLocationType();
                //获取纬度
                amapLocation.getLatitude();
                //获取经度
                amapLocation.getLongitude();
                //获取精度信息
                amapLocation.getAccuracy();
                //获取定位时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);

                    //获取地址
                    amapLocation.getAddress();
                    //获取国家信息
                    amapLocation.getCountry();
                    //获取省信息
                    amapLocation.getProvince();
                    //获取城市信息
                    amapLocation.getCity();
                    //获取城区信息
                    amapLocation.getDistrict();
                    //获取街道信息
                    amapLocation.getRoad();
                    //获取城市编码
                    amapLocation.getCityCode();
                    //获取地区编码
                    amapLocation.getAdCode();

                Log.e("TAG","1111"+amapLocation.getLatitude());
            } else {
                //定位失败
                Log.e("TAG","2222map");
                Log.e("AmapError","location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    private void initBaiDuPush(){
        SoundEngine.getSoundEngine(this);
        // 以apikey的方式登录，一般放在主Activity的onCreate中
        SystemUtils.getMetaValue(this, "api_key");
        // Registers with the push service in API-key mode, using the value that
        // SystemUtils.getMetaValue returns for "api_key".
        PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, SystemUtils.getMetaValue(this, "api_key"));
        PushManager.enableLbs(getApplicationContext());
        // Push: 设置自定义的通知样式
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                getResources().getIdentifier(                   // 自定义Notification Layout
                        "notification_custom_builder",
                        "layout", this.getPackageName()),
                getResources().getIdentifier(                   // 指定Notification布局中对应的显示ICON的控件ID
                        "icon_launcher",
                        "id", this.getPackageName()),
                getResources().getIdentifier(                   // 指定Notification布局中对应的显示标题的控件ID
                        "notification_title",
                        "id", this.getPackageName()),
                getResources().getIdentifier(                   // 指定Notification布局中对应的显示通知内容的控件ID
                        "notification_text",
                        "id", this.getPackageName()));
        // Notifications built from this builder are cleared when tapped and use the default
        // vibration and sound.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);  //设置自动清除
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);  // 设置声音与震动
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);  //设置状态栏Icon
        cBuilder.setNotificationSound("");       //设置自定义声音
        cBuilder.setLayoutDrawable(getResources().getIdentifier(     //设置通知布局中的图标
                "simple_notification_icon",
                "drawable", this.getPackageName()));
        //设置免打扰时段
        PushManager.setNoDisturbMode(this.getApplicationContext(), 0, 0, 24, 59);

        // Registers the builder under id 1 with the push manager, after all its settings have been
        // applied.
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }

    /**
     * Sends the init request and handles the outcome in the callback; the result string picks the
     * branch: ok with data, ok with null data, timeout, no network, or anything else.
     */
    private void initAppData() throws InterruptedException {
        // Taken before the request so the splash minimum counts from request start;
        // autoDoneLoading and the failed-login branch both subtract from it.
        mLoadingTime = System.currentTimeMillis();
        HttpEngine.getHttpEngine(this).requestInitData(new HttpEngine.HttpEngineListener() {

            @Override
            public void requestCallBack(Object data, String result, int flag) {

                // An "http_resp_ok" result with a null bean gets the same service-error dialog as
                // an unrecognised result string.
                if ("http_resp_ok".equals(result)) {
                    // The cast expects HttpEngine to deliver an InitInfoBean for this request; any
                    // other type throws ClassCastException here.
                    final InitInfoBean infoBean = (InitInfoBean) data;
                    if (infoBean != null) {
                        // Update status 1 records a pending update with its URL, its description
                        // and a must-update flag (force flag 1). Any other status clears the
                        // state, URL and description but leaves the must-update flag as it was.
                        if (infoBean.getUpdateStatus() == 1) {
                            RunningConfig.getConfigEngine(LoadActivity.this).setUploadState(true);
                            RunningConfig.getConfigEngine(LoadActivity.this).setMustUpload(infoBean.getIsForceUpdate() == 1);
                            RunningConfig.getConfigEngine(LoadActivity.this).setUploadUrl(infoBean.getUpdateUrl());
                            RunningConfig.getConfigEngine(LoadActivity.this).setUploadDesc(infoBean.getUpdateDesc());
                        } else {
                            RunningConfig.getConfigEngine(LoadActivity.this).setUploadState(false);
                            RunningConfig.getConfigEngine(LoadActivity.this).setUploadUrl("");
                            RunningConfig.getConfigEngine(LoadActivity.this).setUploadDesc("");
                        }

                        // Catalog data is replaced only when the server version differs from the
                        // stored one. For example, stored 3 and server 4 stores version 4 and the
                        // new data; equal versions leave the cached data untouched.
                        if (infoBean.getProductCatalogStatus() != RunningConfig.getConfigEngine(LoadActivity.this).getPcVersion()) {
                            RunningConfig.getConfigEngine(LoadActivity.this).setPcVersion(infoBean.getProductCatalogStatus());
                            RunningConfig.getConfigEngine(LoadActivity.this).setProductCatalogData(infoBean.getProductCatalogData());
                        }

                        // The same version check for district data, which keeps its own version
                        // number separate from the catalog's.
                        if (infoBean.getDistrictStatus() != RunningConfig.getConfigEngine(LoadActivity.this).getDtVersion()) {
                            RunningConfig.getConfigEngine(LoadActivity.this).setDtVersion(infoBean.getDistrictStatus());
                            RunningConfig.getConfigEngine(LoadActivity.this).setDistrictData(infoBean.getDistrictData());
                        }

                        // Read back from RunningConfig rather than from the bean, so it reflects
                        // the value just set in the branch above.
                        if (RunningConfig.getConfigEngine(LoadActivity.this).getUploadState()) {
                            uploadApp();
                        } else {
                            autoDoneLoading();
                        }
                    } else {
                        // 服务器维护

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Dialogs are posted to the UI thread from the callback. The left
                                // OK button closes the splash; the right button has an empty label
                                // and does nothing.
                                mNotifyEngine.showDialog(getString(R.string.str_tips_network_tile), getString(R.string.str_tips_serviceerro), getString(R.string.str_ok), "", new NotifyEngine.DialogClickListener() {

                                    @Override
                                    public void clickRightBtn() {

                                    }

                                    @Override
                                    public void clickLeftBtn() {
                                        finish();
                                    }
                                });
                            }
                        });
                    }
                } else if ("http_resp_timeout".equals(result)) {

                    // A timeout shows the same close-on-OK dialog with the timeout message.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mNotifyEngine.showDialog(getString(R.string.str_tips_network_tile), getString(R.string.str_tips_timeout), getString(R.string.str_ok), "", new NotifyEngine.DialogClickListener() {

                                @Override
                                public void clickRightBtn() {

                                }

                                @Override
                                public void clickLeftBtn() {
                                    finish();
                                }
                            });
                        }
                    });
                } else if ("http_resp_nonet".equals(result)) {

                    // No network shows the same dialog with the no-network message.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mNotifyEngine.showDialog(getString(R.string.str_tips_network_tile), getString(R.string.str_tips_nonet), getString(R.string.str_ok), "", new NotifyEngine.DialogClickListener() {
                                @Override
                                public void clickRightBtn() {

                                }

                                @Override
                                public void clickLeftBtn() {
                                    finish();
                                }
                            });
                        }
                    });
                } else {
                    // Any other result string shows the service-error message, as the null-bean
                    // case does.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mNotifyEngine.showDialog(getString(R.string.str_tips_network_tile), getString(R.string.str_tips_serviceerro), getString(R.string.str_ok), "", new NotifyEngine.DialogClickListener() {

                                @Override
                                public void clickRightBtn() {

                                }

                                @Override
                                public void clickLeftBtn() {
                                    finish();
                                }
                            });
                        }
                    });
                }
            }
        });



    }

    /**
     * Logs in again with the mobile number and password stored in RunningConfig plus the push user
     * and channel ids. It is reached only when isLogined is true and dereferences getUserInfo
     * directly, so a stored user is required.
     */
    private void autoLoginApp() {

        HttpEngine.getHttpEngine(LoadActivity.this).requestLoginData(RunningConfig.getConfigEngine(LoadActivity.this).getUserInfo().getMobile(),
                RunningConfig.getConfigEngine(LoadActivity.this).getUserInfo().getPassword(),
                RunningConfig.getConfigEngine(LoadActivity.this).getPushUserId(),
                RunningConfig.getConfigEngine(LoadActivity.this).getPushChannelId(), new HttpEngine.HttpEngineListener() {

                    @Override
                    public void requestCallBack(final Object data, final String result, int flag) {

                        // The cast, the checks and all screen changes run on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoginBean loginBean = (LoginBean) data;
                                // Login counts as successful only with an ok result, a non-null
                                // bean and status 0; the token and the returned user details then
                                // replace the stored ones.
                                if ("http_resp_ok".equals(result) && loginBean != null && loginBean.getStatus() == 0) {
                                    RunningConfig.getConfigEngine(LoadActivity.this).setLogined(true);
                                    RunningConfig.getConfigEngine(LoadActivity.this).setToken(loginBean.getTokenId());
                                    RunningConfig.getConfigEngine(LoadActivity.this).setUserInfo(loginBean.getWorkDescription());

                                    // The user is read back from RunningConfig after setUserInfo,
                                    // so the checks below see the data just stored.
                                    UserBean userBean = RunningConfig.getConfigEngine(LoadActivity.this).getUserInfo();
                                    // The main screen opens only when all seven profile fields are
                                    // non-empty; a single empty field sends the user to the login
                                    // screen instead.
                                    if (!StringUtil.isEmpty(userBean.getName()) &&
                                            !StringUtil.isEmpty(userBean.getIdentifyCard()) &&
                                            !StringUtil.isEmpty(userBean.getDistrictDesc()) &&
                                            !StringUtil.isEmpty(userBean.getServiceDesc()) &&
                                            !StringUtil.isEmpty(userBean.getBankCardId()) &&
                                            !StringUtil.isEmpty(userBean.getOpeningBank()) &&
                                            !StringUtil.isEmpty(userBean.getBankWorkerName())) {
                                        startActivity(new Intent(LoadActivity.this, MainActivity.class));
                                        finish();
                                    } else {
                                        startActivity(new Intent(LoadActivity.this, LoginActivity.class));
                                        finish();
                                    }
                                } else {
                                    // A failed auto-login still honours the splash minimum. For
                                    // example, 1200 ms after mLoadingTime it waits 1800 ms more,
                                    // and after 3500 ms it waits 0.
                                    long waitTime = System.currentTimeMillis() - mLoadingTime;
                                    if (waitTime < LOADTIME) {
                                        waitTime = LOADTIME - waitTime;
                                    } else {
                                        waitTime = 0;
                                    }
                                    // The Handler is created inside the UI-thread Runnable, so the
                                    // delayed switch runs on the UI thread without blocking it.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                            finish();
                                        }
                                    }, waitTime);
                                }
                            }
                        });

                    }
                });


    }


    /**
     * Shows the update dialog on the UI thread; the update state is read again from RunningConfig
     * when the Runnable runs.
     */
    private void uploadApp() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (RunningConfig.getConfigEngine(LoadActivity.this).getUploadState()) {
                    // The description from RunningConfig is shown left-aligned. The left button
                    // has an empty label, and the right button opens the update link.
                    mNotifyEngine.showDialog(getString(R.string.str_me_newversion_title), RunningConfig.getConfigEngine(LoadActivity.this).getUploadDesc(), Gravity.LEFT, "", getString(R.string.str_me_newversion_right), new NotifyEngine.DialogClickListener() {

                        @Override
                        public void clickRightBtn() {
                            // Opens the stored update URL; this button does not continue the
                            // loading flow.
                            SystemUtils.openWebUrl(RunningConfig.getConfigEngine(LoadActivity.this).getUploadUrl(), LoadActivity.this);
                        }

                        @Override
                        public void clickLeftBtn() {
                            // A forced update closes the splash; an optional one continues with
                            // the normal routing.
                            if (RunningConfig.getConfigEngine(LoadActivity.this).isMustUpload()) {
                                finish();
                            } else {
                                autoDoneLoading();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Picks the next screen once the init data has been handled. It is called from the init
     * callback or from the update dialog's left button.
     */
    private void autoDoneLoading() {
        // A user who logged in before is signed in again over the network; waiting and routing
        // then happen in autoLoginApp.
        if (RunningConfig.getConfigEngine(LoadActivity.this).isLogined()) {
            autoLoginApp();
        } else {
            // Pads the splash out to LOADTIME. For example, reaching this point 1200 ms after the
            // request started gives a sleep of 1800 ms; at 3000 ms or later the sleep is 0.
            long waitTime = System.currentTimeMillis() - mLoadingTime;
            if (waitTime < LOADTIME) {
                waitTime = LOADTIME - waitTime;
            } else {
                waitTime = 0;
            }
            try {
                // Blocks the calling thread for the remaining wait; an interrupt is only logged,
                // and routing goes on.
                Thread.sleep(waitTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The first-run flag is cleared before the guide opens, so the guide appears once per
            // stored config; later runs go to login.
            if (RunningConfig.getConfigEngine(LoadActivity.this).isFirstRunning()) {
                RunningConfig.getConfigEngine(LoadActivity.this).setFirstRunning(false);
                startActivity(new Intent(getApplicationContext(), GuideActivity.class));
                finish();
            } else {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
            }
        }
    }

    /**
     * 删除App
     * @param context
     * @param packageName
     */
    public static void uninstallApk(Context context, String packageName){
        //通过Uri传递包名
        Uri packageUri = Uri.parse("package:"+packageName);
        //创建删除相关程序的意图
        Intent intent = new Intent(Intent.ACTION_DELETE,packageUri);
        //执行卸载程序
        context.startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 加载期间屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Consumes a back press with repeat count 0, so loading cannot be cancelled with back;
            // repeats from a held key fall through to the default handling.
            return true;
        }
        // Every other key gets the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }
}
