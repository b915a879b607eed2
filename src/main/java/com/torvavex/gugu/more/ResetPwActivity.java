/*
 * Lets the logged-in user change their password from three text fields. Tapping the confirm button
 * runs the checks in confirmResetPw in a fixed order, where the first failure shows a dialog and
 * stops. Only when all of them pass is the request sent with the user's mobile number and session
 * token, and the callback then reports the outcome on the UI thread. On success the screen returns
 * RESULT_OK and closes.
 */
package com.torvavex.gugu.more;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvavex.gugu.R;
import com.torvavex.gugu.app.Constants;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.BaseBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;

import org.apache.commons.lang3.StringUtils;

public class ResetPwActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private Button mConfirmBtn;
	private EditText mCurPwEdt;
	private EditText mNewPwEdt;
	private EditText mReNewPwEdt;
	private UserBean mUserBean;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		setTitleValue(R.string.str_return, R.string.str_me_resetpw, "");
		setMainView(R.layout.activity_resetpw_view);
		// The stored user supplies the mobile number that identifies the account in the reset
		// request.
		mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
		initViewWidget();
	}

	@Override
	protected boolean isShowTitleView() {
		return true;
	}

	private void initViewWidget() {
		mCurPwEdt = (EditText) findViewById(R.id.resetpw_curpw_edt);
		mNewPwEdt = (EditText) findViewById(R.id.resetpw_newpw_edt);
		mReNewPwEdt = (EditText) findViewById(R.id.resetpw_renewpw_edt);

		mConfirmBtn = (Button) findViewById(R.id.resetpw_confirm_btn);
		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void onRightClick(View view) {
	}

	@Override
	public void onClick(View view) {
		if (view == mConfirmBtn) {
			confirmResetPw();
		}
	}

	/**
	 * Checks run in order: current password present, new password present, new password long
	 * enough, repeat present, repeat equal to new; each failure shows its own message and returns.
	 */
	private void confirmResetPw() {
		if (StringUtils.isBlank(mCurPwEdt.getText().toString())) {
			showDialog(getString(R.string.str_dialog_curpw_null),
					getString(R.string.str_comfirm), null);
			return;
		}
		if (StringUtils.isBlank(mNewPwEdt.getText().toString())) {
			showDialog(getString(R.string.str_dialog_newpw_null),
					getString(R.string.str_comfirm), null);
			return;
		}

		// Length is measured on the raw text, so leading or trailing spaces count toward
		// Constants.USERPW_LENGTH.
		if (mNewPwEdt.getText().toString().length() < Constants.USERPW_LENGTH) {
			showDialog(getString(R.string.str_dialog_pw_erro),
					getString(R.string.str_comfirm), null);
			return;
		}
		if (StringUtils.isBlank(mReNewPwEdt.getText().toString())) {
			showDialog(getString(R.string.str_dialog_renewpw_null),
					getString(R.string.str_comfirm), null);
			return;
		}

		// The comparison is exact and case-sensitive, so the repeated password must match
		// character for character.
		if (!mNewPwEdt.getText().toString()
				.equals(mReNewPwEdt.getText().toString())) {
			showDialog(getString(R.string.str_dialog_pwrepw_erro),
					getString(R.string.str_comfirm), null);
			return;
		}
		showHttpDialog("");
		// Arguments are the mobile number, the new password, the current password and the session
		// token, in that order.
		HttpEngine.getHttpEngine(this).requestResetPwData(
				mUserBean.getMobile(), mNewPwEdt.getText().toString(),
				mCurPwEdt.getText().toString(),
				RunningConfig.getConfigEngine(this).getToken(),
				new HttpEngine.HttpEngineListener() {

					@Override
					public void requestCallBack(final Object object,
							final String resultCode, int requestCode) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								BaseBean bean = (BaseBean) object;
								disMissHttpDialog();
								if ("http_resp_ok".equals(resultCode)) {
									if (bean != null) {
										// Status 0 means the change was accepted; the caller
										// receives RESULT_OK and the screen closes.
										if (bean.getStatus() == 0) {
											toast(R.string.str_tips_resetpw_success);
											setResult(Activity.RESULT_OK);
											finish();
											return;
										}
										// Any non-zero status shows the server's own error
										// description rather than a fixed message.
										toast(bean.getErrorDescription());
									} else {
										toast(R.string.str_tips_resetpw_fail);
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
}
