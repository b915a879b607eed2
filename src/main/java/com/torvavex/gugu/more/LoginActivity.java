/*
 * Signs a worker in with a mobile number and password, then sends them either to the main screen
 * or to a screen for completing their profile. A tap on the login button runs checkLoginEnable and
 * then confirmLoginReq. The register and forgot-password screens are started for a result, and
 * onActivityResult fills in the returned credentials and logs in with them straight away. On
 * success, confirmLoginReq stores the logged-in flag, worker state "0", the token and the user
 * info in RunningConfig. It then opens MainActivity if all seven profile fields are filled;
 * otherwise it calls confirmLoginReq2, which logs in again and opens RegisterDetailActivity. The
 * back key must be pressed twice within 2000 ms to leave.
 */
package com.torvavex.gugu.more;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavex.gugu.R;
import com.torvavex.gugu.app.Constants;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.LoginBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.main.MainActivity;
import com.torvavex.gugu.utils.StringUtil;
import com.torvavex.gugu.view.custom.CleanEditText;

import org.apache.commons.lang3.StringUtils;

/**
 * 登录Act
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private CleanEditText mUserNameEdt;
    private CleanEditText mPassWordEdt;
    private Button mLoginConfirmBtn;
    private TextView mRegisterTv;
    private TextView mForgetPwTv;
    private TextView mSubLogin;
    private TextView mVersion;
    private Context mContext;


    /**
     * Request codes for the two screens started for a result; onActivityResult tells their replies
     * apart by these values.
     */
    private final int REQ_REGISTER = 0x101;
    private final int REQ_FORGETPW = 0x102;
    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares against it.
     */
    private long mExitTime;
    /**
     * One throttle is shared by the register, forgot-password and sub-login links, so tapping one
     * and then another within the window drops the second tap.
     */
    private long mDoubleClickTime;

    // 用于获取注册登录后的账户和密码的键值。
    public static final String KEY_VALUE_USERNAME = "key_username";
    /**
     * Result extras that onActivityResult reads from the register and forgot-password screens;
     * they are public so those screens can use the same keys.
     */
    public static final String KEY_VALUE_USERPW = "key_userpassword";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setTrackingEnabled(ViewDragHelper.EDGE_LEFT);//设置统计
        setMainView(R.layout.activity_login_view);//设置主内容页面
        initViewWidget();
    }

    private void initViewWidget() {
        mUserNameEdt = (CleanEditText) findViewById(R.id.login_username_edt);
        mPassWordEdt = (CleanEditText) findViewById(R.id.login_password_edt);
        mLoginConfirmBtn = (Button) findViewById(R.id.login_confirm_btn);
        mRegisterTv = (TextView) findViewById(R.id.login_register_tv);
        mForgetPwTv = (TextView) findViewById(R.id.login_forgetpw_tv);
        mSubLogin = (TextView) findViewById(R.id.login_sub_tv);
        mVersion = (TextView)findViewById(R.id.tv_version);
        setVersion();

        mLoginConfirmBtn.setOnClickListener(this);
        mRegisterTv.setOnClickListener(this);
        mForgetPwTv.setOnClickListener(this);
        mSubLogin.setOnClickListener(this);


        // Prefills the username with the saved mobile number, if there is one and it is not blank,
        // and puts the cursor at its end; otherwise the field stays empty.
        UserBean userBean = RunningConfig.getConfigEngine(this).getUserInfo();

        if (userBean != null) {
            if (!StringUtils.isBlank(userBean.getMobile())) {
                mUserNameEdt.setText(userBean.getMobile());
                mUserNameEdt.setSelection(mUserNameEdt.getText().length());
            }
        }

    }

    /**
     * Builds the version label from a string resource followed by this package's versionName.
     */
    private void setVersion()

    {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            // A flags value of 0 asks only for the basic package info, which includes versionName.
            packInfo = packageManager.getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;
        mVersion.setText(getString(R.string.str_login_version)+version);
    }

    @Override
    protected boolean isShowTitleView() {
        // Besides hiding the title bar, this turns off swipe-back, so the login screen cannot be
        // swiped away.
        setSwipeBackEnable(false);
        return false;
    }

    /**
     * 注册头部 Title 的点击事件
     */
    @Override
    public void onLeftClick(View v) {

    }

    @Override
    public void onRightClick(View v) {

    }

    /**
     * Checks in a fixed order and stops at the first failure with a dialog. For example, a
     * non-empty number that fails isMobileNumber shows the phone-error dialog, and the password is
     * not checked.
     */
    private boolean checkLoginEnable() {
        boolean ret = false;

        if (mUserNameEdt.getText().length() == 0) {
            showDialog(getString(R.string.str_dialog_phone_null), getString(R.string.str_comfirm), null);
            return ret;
        }

        if (!StringUtil.isMobileNumber(mUserNameEdt.getText().toString())) {
            showDialog(getString(R.string.str_dialog_phone_erro), getString(R.string.str_comfirm), null);
            return ret;
        }

        if (mPassWordEdt.getText().length() == 0) {
            showDialog(getString(R.string.str_dialog_pw_null), getString(R.string.str_comfirm), null);
            return ret;
        }

        ret = true;
        return ret;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by identity against the stored views, since this activity is the listener for
        // all four.
        if (v == mLoginConfirmBtn) {
            if (checkLoginEnable()) {
                // 服务器请求登录
                confirmLoginReq(mUserNameEdt.getText().toString(),
                        mPassWordEdt.getText().toString());
            }

        } else if (v == mRegisterTv) {
            // Uses the shared mDoubleClickTime window, so a quick second tap does not start a
            // second register screen.
            if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
                mDoubleClickTime = System.currentTimeMillis();
                startActivityForResult(new Intent(LoginActivity.this,
                        RegisterActivity.class), REQ_REGISTER);
            }

        } else if (v == mForgetPwTv) {

            if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
                mDoubleClickTime = System.currentTimeMillis();
                startActivityForResult(new Intent(LoginActivity.this,
                        ForgetPwActivity.class), REQ_FORGETPW);
            }


        } else if (v == mSubLogin) {
            if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
                mDoubleClickTime = System.currentTimeMillis();
                // Started without a request code, so nothing from the sub-login screen comes back
                // through onActivityResult.
                startActivity(new Intent(LoginActivity.this, SubLoginActivity.class));
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns are ignored; the extras are read only when the child screen
        // reports RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_REGISTER) {
                String userName = data.getStringExtra(KEY_VALUE_USERNAME);
                String userPw = data.getStringExtra(KEY_VALUE_USERPW);
                mUserNameEdt.setText(userName);
                mPassWordEdt.setText(userPw);
                mPassWordEdt.requestFocus();

                // Logs in right away with the returned credentials, skipping checkLoginEnable.
                confirmLoginReq(userName, userPw);

            } else if (requestCode == REQ_FORGETPW) {
                // The forgot-password return is handled the same way: show the new credentials and
                // log in with them.
                String userName = data.getStringExtra(KEY_VALUE_USERNAME);
                String userPw = data.getStringExtra(KEY_VALUE_USERPW);
                mUserNameEdt.setText(userName);
                mPassWordEdt.setText(userPw);
                mPassWordEdt.requestFocus();

                confirmLoginReq(userName, userPw);
            }

        }
    }

    private void confirmLoginReq(final String userName, final String userPw) {
        // The progress dialog opened here is dismissed in the http_resp_ok branch of the reply.
        showHttpDialog(getString(R.string.str_tips_logining));
        HttpEngine.getHttpEngine(LoginActivity.this).requestLoginData(
                userName,
                userPw,
                RunningConfig.getConfigEngine(LoginActivity.this)
                        .getPushUserId(),
                RunningConfig.getConfigEngine(LoginActivity.this)
                        .getPushChannelId(),
                new HttpEngine.HttpEngineListener() {
                    @Override
                    public void requestCallBack(final Object data,
                                                final String resultCode, final int requestCode) {
                        // The reply is handled on the UI thread because every branch shows dialogs
                        // or changes screens.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final LoginBean bean = (LoginBean) data;
                                if (resultCode == "http_resp_ok") {
                                    disMissHttpDialog();
                                    if (bean != null) {
                                        // Status 0 means the server accepted the credentials; any
                                        // other status shows the server's error text.
                                        if (bean.getStatus() == 0) {
                                            // 登录成功后的状态
                                            // 保存登录状态和ID
                                            RunningConfig.getConfigEngine(
                                                    LoginActivity.this)
                                                    .setLogined(true);


                                            // Each successful login resets the stored worker state
                                            // to "0".
                                            RunningConfig.getConfigEngine(LoginActivity.this).setWorkerState("0");
                                            RunningConfig.getConfigEngine(
                                                    LoginActivity.this)
                                                    .setToken(bean.getTokenId());
                                            // The stored user info comes from getWorkDescription
                                            // and is read back on the next line, so the profile
                                            // check uses what RunningConfig now holds.
                                            RunningConfig.getConfigEngine(
                                                    LoginActivity.this)
                                                    .setUserInfo(bean.getWorkDescription());

                                            UserBean userBean = RunningConfig.getConfigEngine(LoginActivity.this).getUserInfo();


                                            // All seven profile fields must be non-empty to reach
                                            // MainActivity. If any one is empty, for example the
                                            // opening bank, the flow goes to confirmLoginReq2 and
                                            // then to RegisterDetailActivity.
                                            if (!StringUtil.isEmpty(userBean.getName())
                                                    && !StringUtil.isEmpty(userBean.getIdentifyCard())
                                                    && !StringUtil.isEmpty(userBean.getDistrictDesc())
                                                    && !StringUtil.isEmpty(userBean.getServiceDesc())
                                                    && !StringUtil.isEmpty(userBean.getBankCardId())
                                                    && !StringUtil.isEmpty(userBean.getOpeningBank())
                                                    && !StringUtil.isEmpty(userBean.getBankWorkerName())) {

                                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                                LoginActivity.this.finish();

                                            } else {

                                                // Sends the current text of the fields, not this
                                                // method's parameters; after onActivityResult the
                                                // two match because the fields were just set.
                                                confirmLoginReq2(mUserNameEdt.getText().toString(), mPassWordEdt.getText().toString());
                                            }


                                        } else {

                                            // The error dialog shows the server's description; its
                                            // button clears the password, moves focus back to the
                                            // username and closes the dialog.
                                            View view = View.inflate(LoginActivity.this, R.layout.view_logindialog_erro, null);
                                            Button enterBtn = (Button) view.findViewById(R.id.logindialog_confirm_btn);
                                            TextView tipsTv = (TextView) view.findViewById(R.id.logindialog_tips_tv);

                                            tipsTv.setText(bean.getErrorDescription());

                                            enterBtn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mPassWordEdt.setText("");
                                                    mUserNameEdt.requestFocus();

                                                    disMissDialog();
                                                }
                                            });

                                            showDialog("", view);
                                        }
                                    } else {
                                        tipServiceErro();
                                    }

                                } else if (resultCode == "http_resp_nonet") {
                                    tipNoNetwork();

                                } else {
                                    tipServiceErro();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Sends the same login request and stores the same values as confirmLoginReq. It differs in
     * closing the progress dialog before the result code is checked, and in always going to
     * RegisterDetailActivity on success.
     */
    private void confirmLoginReq2(final String userName, final String userPw) {
        showHttpDialog(getString(R.string.str_tips_logining));
        HttpEngine.getHttpEngine(LoginActivity.this).requestLoginData(
                userName,
                userPw,
                RunningConfig.getConfigEngine(LoginActivity.this)
                        .getPushUserId(),
                RunningConfig.getConfigEngine(LoginActivity.this)
                        .getPushChannelId(),
                new HttpEngine.HttpEngineListener() {
                    @Override
                    public void requestCallBack(final Object data,
                                                final String resultCode, final int requestCode) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final LoginBean bean = (LoginBean) data;
                                disMissHttpDialog();
                                if (resultCode == "http_resp_ok") {
                                    if (bean != null) {
                                        if (bean.getStatus() == 0) {
                                            // 登录成功后的状态
                                            // 保存登录状态和ID
                                            RunningConfig.getConfigEngine(LoginActivity.this).setWorkerState("0");
                                            RunningConfig.getConfigEngine(
                                                    LoginActivity.this)
                                                    .setLogined(true);
                                            RunningConfig.getConfigEngine(
                                                    LoginActivity.this)
                                                    .setToken(bean.getTokenId());
                                            RunningConfig.getConfigEngine(
                                                    LoginActivity.this)
                                                    .setUserInfo(bean.getWorkDescription());

                                            // Used when the profile is incomplete, so the worker
                                            // goes to the detail screen to fill in the missing
                                            // fields.
                                            startActivity(new Intent(LoginActivity.this, RegisterDetailActivity.class));
                                            LoginActivity.this.finish();
                                        } else {
                                            // Same error dialog as in confirmLoginReq: the button
                                            // clears the password and returns focus to the
                                            // username.
                                            View view = View.inflate(LoginActivity.this, R.layout.view_logindialog_erro, null);
                                            Button enterBtn = (Button) view.findViewById(R.id.logindialog_confirm_btn);
                                            TextView tipsTv = (TextView) view.findViewById(R.id.logindialog_tips_tv);
                                            tipsTv.setText(bean.getErrorDescription());
                                            enterBtn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mPassWordEdt.setText("");
                                                    mUserNameEdt.requestFocus();

                                                    disMissDialog();
                                                }
                                            });

                                            showDialog("", view);
                                        }
                                    } else {

                                        tipServiceErro();
                                    }

                                } else if (resultCode == "http_resp_nonet") {
                                    tipNoNetwork();
                                } else {
                                    tipServiceErro();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Back needs two presses. First press at t=10000 shows the toast and is consumed; a press at
     * t=11500 is within 2000 ms and falls through to super; a press at t=13000 instead would show
     * the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;

        // Only the first event of a back press counts; repeats from holding the key go straight to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(LoginActivity.this,
                        R.string.str_tips_exit, Toast.LENGTH_SHORT)
                        .show();

                mExitTime = System.currentTimeMillis();
                return ret;
            }
        }

        // Other keys, repeats and a second back press inside the window get the default handling.
        return super.onKeyDown(keyCode, event);

    }

}
