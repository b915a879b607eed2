/*
 * Shows one message's time and content, read from the intent extras under KEY_MSG_TIME and
 * KEY_MSG_CONTENT, under a title bar whose left button closes the screen.
 */
package com.torvavex.gugu.more;

import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.base.activity.BaseActivity;

/**
 * 消息Act
 */
public class MsgInfoActivity extends BaseActivity implements View.OnClickListener {


    private TextView mTimeTv;
    private TextView mContentTv;

    /**
     * The caller puts the message fields into the starting intent under these keys.
     */
    public static final String KEY_MSG_CONTENT = "key_msg_content";
    public static final String KEY_MSG_TIME = "key_msg_time";
    public static final String KEY_MSG_TITLE = "key_msg_title";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setTrackingEnabled(ViewDragHelper.EDGE_LEFT);//设置统计
                setTitleValue(R.string.str_return, R.string.str_msginfo, ""); // 设置页面抬头
        setMainView(R.layout.activity_msginfo_view);//设置主内容页面
        initViewWidget();
    }

    private void initViewWidget() {
        mTimeTv = (TextView) findViewById(R.id.msg_time_tv);
        mContentTv = (TextView) findViewById(R.id.msg_content_tv);

        // Both extras are read once when the view is built; an extra that is absent gives null
        // text.
        mTimeTv.setText(getIntent().getStringExtra(KEY_MSG_TIME));
        mContentTv.setText(getIntent().getStringExtra(KEY_MSG_CONTENT));

    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    /**
     * 注册头部 Title 的点击事件
     */
    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onClick(View v) {

    }
}
