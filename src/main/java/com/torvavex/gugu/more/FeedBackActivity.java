/*
 * Collects feedback text of 15 to 200 characters and sends it through HttpEngine, along with the
 * stored user's name and mobile number and the saved token. Text that is too short opens a dialog
 * instead of sending. The response is handled on the UI thread: the progress dialog is dismissed,
 * and the screen closes only when the status is 0. Otherwise a failure toast or a network or
 * server tip is shown.
 */
package com.torvavex.gugu.more;

import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.BaseBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.view.custom.NotifyEngine;

public class FeedBackActivity extends BaseActivity {
    private ImageView mEdtDelIv;

    private TextView mEdtNumTv;

    private EditText mContentEditText;

    /**
     * Read once in onCreateView from RunningConfig; submitComment takes the name and mobile number
     * from it.
     */
    private UserBean mUserBean;

    private Button mSubmitBtn;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        setMainView(R.layout.activity_feedback_view);
        mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
        setTitleValue(R.string.str_return, R.string.str_me_fback, "");
        mEdtNumTv = (TextView) findViewById(R.id.feedback_edittext_content_tv);
        mEdtDelIv = (ImageView) findViewById(R.id.feedback_edittext_del_iv);
        mContentEditText = (EditText) findViewById(R.id.feedback_edittext_content_edt);
        mSubmitBtn = (Button) findViewById(R.id.feedback_confirm_btn);
        // The 200-character limit here matches the hard-coded 200 in the counter text.
        mContentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        mEdtDelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentEditText.setText("");
            }
        });
        mContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEdtNumTv.setText(mContentEditText.getText().length() + "/" + 200);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdtNumTv.setText(mContentEditText.getText().length() + "/" + 200);
        mContentEditText.setSelection(mContentEditText.getText().length());
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under 15 characters, only a dialog with a confirm button appears. Both click
                // handlers are empty, so nothing is sent.
                if (mContentEditText.getText().length() < 15) {
                    showDialog(getString(R.string.str_me_fback),
                            getString(R.string.str_tips_feedback_content_fail),
                            getString(R.string.str_comfirm), "", new NotifyEngine.DialogClickListener() {
                                @Override
                                public void clickLeftBtn() {

                                }

                                @Override
                                public void clickRightBtn() {

                                }
                            });
                } else {
                    submitComment();
                }
            }
        });

    }

    private void submitComment() {
        // The progress dialog is shown before the request, and every branch of the callback
        // dismisses it.
        showHttpDialog("");
        HttpEngine.getHttpEngine(this).requestCommentData(mUserBean.getName(), mUserBean.getMobile(), mContentEditText.getText().toString(), RunningConfig.getConfigEngine(this).getToken(),
                new HttpEngine.HttpEngineListener() {
                    @Override
                    public void requestCallBack(final Object data, final String resultCode, final int requestCode) {
                        // The views, toasts and finish are handled inside runOnUiThread, so the
                        // callback's own thread does not matter.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Casting null succeeds, so a null data object reaches the null
                                // check below and counts as a failure.
                                BaseBean bean = (BaseBean) data;
                                disMissHttpDialog();
                                // Only this result code together with a status of 0 counts as
                                // success, which shows the thanks toast and closes the screen.
                                if (resultCode == "http_resp_ok") {
                                    if (bean != null) {
                                        if (bean.getStatus()==0) {
                                            toast(R.string.str_tips_feedback_ok);
                                            finish();
                                        } else {
                                            toast(R.string.str_tips_feedback_fail);
                                        }
                                    } else {
                                        toast(R.string.str_tips_feedback_fail);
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
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

}
