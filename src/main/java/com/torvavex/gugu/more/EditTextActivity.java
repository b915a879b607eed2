/*
 * A general single-field text editor. The caller passes a title, hint, starting text and maximum
 * length as extras. Each edit updates the "length/max" counter and shows or hides the clear icon.
 * While the field is non-empty, the text is stored as an OK result under KEY_VALUE; when it is
 * empty, the result is cancelled. The left title button closes the screen with the last result
 * that was set.
 */
package com.torvavex.gugu.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.base.activity.BaseActivity;

import org.apache.commons.lang3.StringUtils;

public class EditTextActivity extends BaseActivity {

    public static final String KEY_TEXT = "intent_key_text";
    public static final String KEY_NUM = "intent_key_num";
    public static final String KEY_TITLE = "intent_key_title";
    public static final String KEY_HINT = "intent_key_hint";
    public static final String KEY_VALUE = "intent_key_VALUE";


    private ImageView mEdtDelIv;

    private TextView mEdtNumTv;

    private EditText mContentEditText;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        setMainView(R.layout.activity_edittext_view);
        String title = getIntent().getStringExtra(KEY_TITLE);
        String hint = getIntent().getStringExtra(KEY_HINT);
        String text = getIntent().getStringExtra(KEY_TEXT);
        // The maximum length defaults to 200. It sets both the length filter and the counter's
        // denominator.
        final int num = getIntent().getIntExtra(KEY_NUM, 200);

        setTitleValue(getString(R.string.str_return), title, "");
        // One result intent is created here and updated by the watcher on every edit; it is final
        // so the anonymous class can use it.
        final Intent intent = new Intent();
        mEdtNumTv = (TextView) findViewById(R.id.edittext_content_tv);
        mEdtDelIv = (ImageView) findViewById(R.id.edittext_del_iv);
        mContentEditText = (EditText) findViewById(R.id.edittext_content_edt);
        // A null, empty or whitespace-only hint falls back to the default hint string.
        mContentEditText.setHint(StringUtils.isBlank(hint) ? getString(R.string.str_edt_hint) : hint);
        mContentEditText.setText(text);
        mContentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
        mEdtDelIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this icon and sets a cancelled
                // result.
                mContentEditText.setText("");
            }
        });
        mContentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEdtNumTv.setText(mContentEditText.getText().length() + "/" + num);
                // For example, typing "abc" with num 200 shows "3/200" and returns "abc". Deleting
                // back to empty returns RESULT_CANCELED, so the caller never gets an empty value.
                if (mContentEditText.getText().length() > 0) {
                    mEdtDelIv.setVisibility(View.VISIBLE);
                    intent.putExtra(KEY_VALUE, mContentEditText.getText().toString());
                    setResult(RESULT_OK, intent);
                } else {
                    mEdtDelIv.setVisibility(View.GONE);
                    setResult(RESULT_CANCELED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The watcher is added after setText, so the starting text does not set a result. Leaving
        // without editing keeps the activity's default cancelled result.
        mEdtNumTv.setText(mContentEditText.getText().length() + "/" + num);
        mContentEditText.setSelection(mContentEditText.getText().length());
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
