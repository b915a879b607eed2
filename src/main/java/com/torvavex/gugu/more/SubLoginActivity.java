/*
 * Lets a secondary account sign in with only a mobile number. The field is prefilled from the
 * stored user info and the number is checked locally. It is then sent through HttpEngine together
 * with the push user and channel ids read from RunningConfig. A success answer stores the worker
 * state, worker id, login flag, token and user info, then replaces this screen with MainActivity;
 * a rejection shows the server's error text in a custom dialog. The main-account link opens
 * LoginActivity instead, and the back key has to be pressed twice within two seconds before it is
 * passed on.
 */
package com.torvavex.gugu.more;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavex.gugu.R;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.LoginBean;
import com.torvavex.gugu.entity.SubLoginInfoBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.main.MainActivity;
import com.torvavex.gugu.utils.StringUtil;
import com.torvavex.gugu.view.custom.CleanEditText;

import org.apache.commons.lang3.StringUtils;

public class SubLoginActivity extends BaseActivity implements View.OnClickListener {

    /*控制基本UI元素等*/
    private CleanEditText mUserNameEdt;//手机
    private Button mLoginConfirmBtn;//确认按钮
    private TextView mVersion;//版本
    private TextView mLogin;//主账号登陆
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast, because any clock reading is far more than 2000 past
     * 0.
     */
    private long mExitTime;//退出标志

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The layout must be set before initViewWidget runs, since its findViewById lookups only
        // find views of the inflated layout.
        setContentView(R.layout.activity_sub_login);
        initViewWidget();
    }

    /**
     * 初始化UI控件
     */
    private void initViewWidget() {
        mUserNameEdt = (CleanEditText) findViewById(R.id.login_sub_edt);
        mLoginConfirmBtn = (Button) findViewById(R.id.login_sub_btn);
        mVersion = (TextView) findViewById(R.id.tv_sub_version);
        mLogin = (TextView) findViewById(R.id.login_worker_tv);
        // setVersion writes into mVersion, so it has to come after that view is looked up above.
        setVersion();
        mLoginConfirmBtn.setOnClickListener(this);
        mLogin.setOnClickListener(this);

        // Prefill from the last stored user info. A null user, or a mobile that is null, empty or
        // only whitespace (all blank to StringUtils.isBlank), leaves the field empty.
        UserBean userBean = RunningConfig.getConfigEngine(this).getUserInfo();
        if (userBean != null) {
            if (!StringUtils.isBlank(userBean.getMobile())) {
                mUserNameEdt.setText(userBean.getMobile());
                // Puts the cursor after the prefilled text, e.g. at position 11 for an 11-digit
                // number, so typing continues at the end.
                mUserNameEdt.setSelection(mUserNameEdt.getText().length());
            }
        }
    }

    @Override
    public void onLeftClick(View v) {

    }

    @Override
    public void onRightClick(View v) {

    }

    /**
     * 校验输入的手机号，不合法时弹出提示
     *
     * @return 手机号合法时返回true
     */
    private boolean checkLoginEnable() {
        // The empty check comes first so an empty field gets its own message rather than the
        // format message; each failed check shows one dialog and stops the login.
        if (mUserNameEdt.getText().length() == 0) {
            showDialog(getString(R.string.str_dialog_phone_null), getString(R.string.str_comfirm), null);
            return false;
        }
        if (!StringUtil.isMobileNumber(mUserNameEdt.getText().toString())) {
            showDialog(getString(R.string.str_dialog_phone_erro), getString(R.string.str_comfirm), null);
            return false;
        }
        return true;
    }

    /**
     * 不显示标题栏，并关闭左滑返回
     *
     * @return
     */
    @Override
    protected boolean isShowTitleView() {
        setSwipeBackEnable(false);
        return false;
    }

    /**
     * 获取当前的版本
     */
    private void setVersion() {
        //包管理
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Flags 0 asks only for the basic package record, which already carries versionName.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;//版本名称
        // The label string and the version name are joined with nothing in between, so any spacing
        // has to be part of the label resource.
        mVersion.setText(getString(R.string.str_login_version) + version);
    }

    @Override
    public void onClick(View view) {
        // Both clickable views share this listener, so the view is told apart by identity against
        // the stored fields.
        if (view == mLoginConfirmBtn) {
            if (checkLoginEnable()) {
                // The raw field text is sent only after checkLoginEnable has confirmed it is
                // non-empty and passes StringUtil.isMobileNumber.
                confirmLoginReq(mUserNameEdt.getText().toString());
            }
        } else if(view== mLogin){
            // This screen is not finished here, so it stays on the back stack under LoginActivity.
            Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 确认登陆注册请求
     *
     * @param userName 用户名
     */
    private void confirmLoginReq(String userName) {
        // The progress dialog opened here is closed at the top of the callback, before any branch
        // runs, so every outcome removes it.
        showHttpDialog(getString(R.string.str_tips_logining));//显示请求对话框
        // The push user id and channel id are read from RunningConfig at the moment of the call
        // and sent with the number.
        HttpEngine.getHttpEngine(this).requestSubLoginData(userName, RunningConfig.getConfigEngine(this).getPushUserId()
                , RunningConfig.getConfigEngine(this).getPushChannelId(), new HttpEngine.HttpEngineListener() {
            @Override
            public void requestCallBack(final Object data, final String resultCode, int requestCode) {
                // The callback touches views and starts an activity, so its body is posted to the
                // UI thread with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The untyped result is read as a SubLoginInfoBean; a null result passes
                        // the cast and is caught by the null check below.
                        SubLoginInfoBean loginBean = (SubLoginInfoBean) data;
                        disMissHttpDialog();
                        // Three outcomes are handled: an ok answer with a body, no network, and
                        // anything else as a service error. An ok answer with no body also falls
                        // to the service error tip.
                        if (resultCode == "http_resp_ok") {
                            if (loginBean != null) {
                                // Status 0 means the login was accepted; any other status is shown
                                // as a rejection using errorDescription.
                                if (loginBean.getStatus() == 0) {
                                    // All session values are written before MainActivity is
                                    // started. Worker state "1" and the worker id are what set
                                    // this path apart from confirmLoginReq2.
                                    RunningConfig.getConfigEngine(SubLoginActivity.this).setWorkerState("1");//表示副账号在线
                                    RunningConfig.getConfigEngine(SubLoginActivity.this).setWorkerID( loginBean.getWorkerId());
                                    RunningConfig.getConfigEngine(SubLoginActivity.this).setLogined(true);
                                    RunningConfig.getConfigEngine(SubLoginActivity.this).setToken(loginBean.getTokenId());
                                    RunningConfig.getConfigEngine(SubLoginActivity.this).setUserInfo(loginBean.getWorkDescription());
                                    startActivity(new Intent(SubLoginActivity.this, MainActivity.class));
                                    // Finishing removes the login screen, so back from
                                    // MainActivity does not land here again.
                                    finish();
                                } else {
                                    View view = View.inflate(SubLoginActivity.this, R.layout.view_logindialog_erro, null);
                                    Button enterBtn = (Button) view.findViewById(R.id.logindialog_confirm_btn);
                                    TextView tipsTv = (TextView) view.findViewById(R.id.logindialog_tips_tv);
                                    tipsTv.setText(loginBean.getErrorDescription());
                                    enterBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Focus goes back to the number field so the user can
                                            // correct it once the dialog is closed.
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
     * Same request as confirmLoginReq, but the response is read as a LoginBean. On success it
     * opens RegisterDetailActivity and stores no worker state or worker id.
     */
    private void confirmLoginReq2(String userName) {
        showHttpDialog(getString(R.string.str_tips_logining));//显示请求对话框
        HttpEngine.getHttpEngine(this).requestSubLoginData(userName, RunningConfig.getConfigEngine(this).getPushUserId()
                , RunningConfig.getConfigEngine(this).getPushChannelId(), new HttpEngine.HttpEngineListener() {
            @Override
            public void requestCallBack(final Object data, final String resultCode, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginBean loginBean = (LoginBean) data;
                        disMissHttpDialog();
                        if (resultCode == "http_resp_ok") {
                            if (loginBean != null) {
                                if (loginBean.getStatus() == 0) {
                                    RunningConfig.getConfigEngine(SubLoginActivity.this).setLogined(true);
                                    RunningConfig.getConfigEngine(SubLoginActivity.this).setToken(loginBean.getTokenId());
                                    RunningConfig.getConfigEngine(SubLoginActivity.this).setUserInfo(loginBean.getWorkDescription());
                                    startActivity(new Intent(SubLoginActivity.this, RegisterDetailActivity.class));
                                    finish();
                                } else {
                                    View view = View.inflate(SubLoginActivity.this, R.layout.view_logindialog_erro, null);
                                    Button enterBtn = (Button) view.findViewById(R.id.logindialog_confirm_btn);
                                    TextView tipsTv = (TextView) view.findViewById(R.id.logindialog_tips_tv);
                                    tipsTv.setText(loginBean.getErrorDescription());
                                    enterBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeats from holding the key. Example: with mExitTime
        // at 0, a press at 10000 gives 10000 > 2000, so the toast shows, the press is consumed and
        // mExitTime becomes 10000. A press at 11500 gives 1500, which is not above 2000, so it
        // falls through to super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - mExitTime) > 2000) {
                Toast.makeText(SubLoginActivity.this, R.string.str_tips_exit, Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
