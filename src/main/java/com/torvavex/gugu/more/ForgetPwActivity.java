/*
 * Runs a password reset by SMS code: the user enters a phone number, asks for a code, types the
 * code and a new password, and on success the screen flips to a second page. Tapping the code
 * button validates the number. checkPhoneRegister then asks the server whether the number is
 * registered, and only after that does getPhoneCode request the SMS. The code and the number it
 * was sent to are kept in RunningConfig. checkForgetPwEnable compares the typed values against
 * them before resetPwForget sends the new password. Every network callback moves onto the UI
 * thread before it touches views or dismisses the wait dialog.
 */
package com.torvavex.gugu.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.torvavex.gugu.R;
import com.torvavex.gugu.app.Constants;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.BaseBean;
import com.torvavex.gugu.entity.VerifyBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.utils.SMSCountDown;
import com.torvavex.gugu.utils.StringUtil;
import com.torvavex.gugu.view.custom.CleanEditText;

import java.util.Calendar;

public class ForgetPwActivity extends BaseActivity implements View.OnClickListener {

	private EditText mForgetPhoneEdt;
	private Button mForgetComfirmBtn;
	/**
	 * Holds the form page and, as child 1, the page shown after a successful reset.
	 */
	private ViewFlipper mViewFlipper;
	private CleanEditText mForgetCodeEdt;
	private Button mForgetCodeBtn;
	/**
	 * Last code returned by the server; the check at confirm time reads the copy saved in
	 * RunningConfig, not this field.
	 */
	private int mPhoneCode;
	private EditText mForgetPwEdt;
	private Button mForgetEnterAppBtn;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		setTitleValue(R.string.str_return, R.string.str_resetpw, "");
		setMainView(R.layout.activity_forgetpw_view);
		initViewWidget();
	}

	private void initViewWidget() {
		mViewFlipper = ((ViewFlipper) findViewById(R.id.forgetpw_main_vp));
		mForgetPhoneEdt = ((EditText) findViewById(R.id.forgetpw_phone_edt));
		mForgetComfirmBtn = ((Button) findViewById(R.id.forgetpw_comfirm_btn));
		mForgetCodeEdt = ((CleanEditText) findViewById(R.id.forgetpw_code_edt));
		mForgetCodeBtn = ((Button) findViewById(R.id.forgetpw_getcode_btn));
		// Milliseconds since the last code request was stamped. A stamp of 0, as written after a
		// successful reset, makes this the full current epoch time, far above the window checked
		// below.
		long timeBank = Calendar.getInstance().getTimeInMillis() - RunningConfig.getConfigEngine(getApplicationContext()).getSMSTimeBankPwr();
		// Resumes the 5-minute button lock across visits: if the stamp is 120 s old, time is 120
		// and the countdown restarts with 300 - 120 = 180 seconds left.
		if (timeBank / 1000 < 5 * 60) {
			int time = (int) timeBank / 1000;
			new SMSCountDown().getTimeFrom(mForgetCodeBtn, SMSCountDown.COUNTTIME_REGISTER, 5 * 60 - time);
		}
		mForgetCodeBtn.setOnClickListener(this);
		mForgetComfirmBtn.setOnClickListener(this);
		mForgetPwEdt = ((EditText) findViewById(R.id.forgetpw_pw_btn));
		mForgetEnterAppBtn = ((Button) findViewById(R.id.forgetpw_enterapp_btn));
		mForgetEnterAppBtn.setOnClickListener(this);
	}

	protected boolean isShowTitleView() {
		return true;
	}

	public void onLeftClick(View view) {
		goBack();
	}

	public void onRightClick(View view) {
	}

	private void checkPhoneRegister() {
		Calendar ca = Calendar.getInstance();
		// Stamps the request time before the network call, so reopening the screen within 5
		// minutes resumes the countdown even if this check fails.
		RunningConfig.getConfigEngine(this).setSMSTimeBankPw(ca.getTimeInMillis());
		showHttpDialog("");
		HttpEngine.getHttpEngine(this).requestCheckPhoneData(mForgetPhoneEdt.getText().toString(), new HttpEngine.HttpEngineListener() {

			@Override
			public void requestCallBack(final Object data, final String resultCode, int requestCode) {
				ForgetPwActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						BaseBean baseBean = (BaseBean) data;
						ForgetPwActivity.this.disMissHttpDialog();
						// Result codes are HttpEngine string tags; anything other than the ok or
						// no-network tag is reported as a service error.
						if (resultCode == "http_resp_ok") {
							if (baseBean != null) {
								// Only a number the server reports as registered may receive a
								// reset code; any other status tells the user the number is
								// unregistered.
								if (baseBean.getStatus() == Constants.HTTP_REQUEST_RIGISTERED) {
									getPhoneCode(mForgetPhoneEdt.getText().toString());
								} else {
									ForgetPwActivity.this.toast(R.string.str_tips_checkphone_unreg);
								}
							} else {
								ForgetPwActivity.this.toast(R.string.str_tips_checkphone_fail);
							}
						} else if (resultCode == "http_resp_nonet") {
							ForgetPwActivity.this.tipNoNetwork();
						} else {
							ForgetPwActivity.this.tipServiceErro();
						}
					}
				});
			}
		});
	}

	/**
	 * 获取手机验证码-发送短信
	 * 
	 * @param phoneNub 手机号
	 */
	private void getPhoneCode(final String phoneNub) {
		showHttpDialog(getString(R.string.str_tips_getcode));
		HttpEngine.getHttpEngine(this).requestVerifyData(Constants.VERIFYTYPE_FORGETPW, phoneNub, new HttpEngine.HttpEngineListener() {

			@Override
			public void requestCallBack(final Object data, final String resultCode, int requestCode) {
				ForgetPwActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						VerifyBean verifyBean = (VerifyBean) data;
						ForgetPwActivity.this.disMissHttpDialog();
						if (resultCode == "http_resp_ok") {
							if (verifyBean != null) {
								// Status 0 means the SMS was sent; the code field is then unlocked
								// and focused for input.
								if (verifyBean.getStatus() == 0) {
									mForgetCodeEdt.setEnabled(true);
									mForgetCodeEdt.requestFocus();
									mPhoneCode = verifyBean.getVerifyCode();
									// Saves the code together with the number it belongs to, so
									// checkForgetPwEnable can require both to match later.
									RunningConfig.getConfigEngine(ForgetPwActivity.this).setPhoneCodeBack(mPhoneCode);
									RunningConfig.getConfigEngine(ForgetPwActivity.this).setPhoneCodeBackNub(phoneNub);
									ForgetPwActivity.this.toast(R.string.str_tips_getcode_success);
									// Locks the code button for the countdown so another SMS
									// cannot be requested right away.
									new SMSCountDown().getTime(mForgetCodeBtn, SMSCountDown.COUNTTIME_GETPW);
								} else {
									ForgetPwActivity.this.toast(R.string.str_tips_getcode_fail);
								}
							} else {
								ForgetPwActivity.this.toast(R.string.str_tips_getcode_fail);
							}
						} else if (resultCode == "http_resp_nonet") {
							ForgetPwActivity.this.tipNoNetwork();
						} else {
							ForgetPwActivity.this.tipServiceErro();
						}
					}
				});
			}
		});
	}

	/**
	 * 忘记密码
	 */
	private void resetPwForget() {
		showHttpDialog("");
		// Sends only the phone and the new password; the code was already compared in
		// checkForgetPwEnable before this call.
		HttpEngine.getHttpEngine(this).requestForgetPwData(mForgetPhoneEdt.getText().toString(), mForgetPwEdt.getText().toString(), new HttpEngine.HttpEngineListener() {

			@Override
			public void requestCallBack(final Object data, final String resultCode, int requestCode) {
				ForgetPwActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						BaseBean baseBean = (BaseBean) data;
						ForgetPwActivity.this.disMissHttpDialog();
						if (resultCode == "http_resp_ok") {
							if (baseBean != null) {
								if (baseBean.getStatus() == 0) {
									// Resets the request stamp to 0, so the next visit shows no
									// countdown, and passes null as the stored number.
									RunningConfig.getConfigEngine(getApplicationContext()).setSMSTimeBankPw(0L);
									RunningConfig.getConfigEngine(getApplicationContext()).setPhoneCodeBackNub(null);
									Intent intent = new Intent();
									// Hands the phone and new password back to the starting
									// activity under these two keys, then switches to the success
									// page.
									intent.putExtra("key_username", mForgetPhoneEdt.getText().toString());
									intent.putExtra("key_userpassword", mForgetPwEdt.getText().toString());
									setResult(RESULT_OK, intent);
									mViewFlipper.setDisplayedChild(1);
								} else {
									// For a non-zero status the server's own error text is shown.
									ForgetPwActivity.this.toast(baseBean.getErrorDescription());
								}
							} else {
								ForgetPwActivity.this.toast(R.string.str_tips_forgetpw_fail);
							}
						} else if (resultCode == "http_resp_nonet") {
							ForgetPwActivity.this.tipNoNetwork();
						} else {
							ForgetPwActivity.this.tipServiceErro();
						}
					}
				});
			}
		});
	}

	/**
	 * 确认密码-填写的信息是否正确
	 */
	private boolean checkForgetPwEnable() {
		// Checks run in order and only the first failure is shown, so an empty phone is reported
		// before a bad code; returns true only when every check passes.
		boolean enable = false;
		if (mForgetPhoneEdt.getText().toString().length() == 0) {
			showDialog(getString(R.string.str_dialog_phone_null), getString(R.string.str_comfirm), null);
		} else if (!StringUtil.isMobileNumber(mForgetPhoneEdt.getText().toString())) {
			showDialog(getString(R.string.str_dialog_phone_erro), getString(R.string.str_comfirm), null);
		} else if (mForgetCodeEdt.getText().toString().length() == 0) {
			showDialog(getString(R.string.str_dialog_code_null), getString(R.string.str_comfirm), null);
		} else if (!(mForgetCodeEdt.getText().toString().equals(RunningConfig.getConfigEngine(this).getPhoneCodeBack() + ""))
				|| !mForgetPhoneEdt.getText().toString().equals(RunningConfig.getConfigEngine(this).getPhoneCodeBackNub())) {
			showDialog(getString(R.string.str_dialog_code_erro), getString(R.string.str_comfirm), null);
		} else if (mForgetPwEdt.getText().toString().length() == 0) {
			showDialog(getString(R.string.str_dialog_pw_null), getString(R.string.str_comfirm), null);
		} else if (mForgetPwEdt.getText().toString().length() < Constants.USERPW_LENGTH) {
			showDialog(getString(R.string.str_dialog_pw_erro), getString(R.string.str_comfirm), null);
		} else {
			enable = true;
		}
		return enable;
	}

	@Override
	public void onClick(View view) {
		// The code button validates only the phone, then starts the register check, which in turn
		// requests the SMS.
		if (view == mForgetCodeBtn) {
			if (mForgetPhoneEdt.getText().toString().length() == 0) {
				showDialog(getString(R.string.str_dialog_phone_null), getString(R.string.str_comfirm), null);
			} else if (!StringUtil.isMobileNumber(mForgetPhoneEdt.getText().toString())) {
				showDialog(getString(R.string.str_dialog_phone_erro), getString(R.string.str_comfirm), null);
			} else {
				checkPhoneRegister();
			}
		} else if (view == mForgetComfirmBtn) {
			if (checkForgetPwEnable()) {
				resetPwForget();
			}
		} else if (view == mForgetEnterAppBtn) {
			// Closes the screen from the success page; the caller receives the result set during
			// the reset.
			finish();
		}
	}

	private void goBack() {
		finish();
	}

	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled = false;
		// A first back press closes the screen and is consumed; held-key repeats and other keys go
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
