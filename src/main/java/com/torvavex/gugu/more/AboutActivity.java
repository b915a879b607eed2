/*
 * Shows the about page: a screen with a title bar and the about layout, which a drag from the left
 * edge or the left title button closes; the right title button and the click listener do nothing.
 */
package com.torvavex.gugu.more;

import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.torvavex.gugu.R;
import com.torvavex.gugu.base.activity.BaseActivity;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity implements
        View.OnClickListener {
    private long mDoubleClickTime;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setTrackingEnabled(ViewDragHelper.EDGE_LEFT);


        // Only the left title slot gets text, so onLeftClick is the only title handler with work
        // to do.
        setTitleValue(R.string.str_return, R.string.str_about, "");
        setMainView(R.layout.activity_about_view);


        initViewWidget();
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }


    private void initViewWidget() {
    }

    /**
     * 标题的左边点击事件
     *
     * @param view
     */
    @Override
    public void onLeftClick(View view) {
        finish();
    }


    // 标题的右边点击事件
    @Override
    public void onRightClick(View view) {

    }


    @Override
    public void onClick(View view) {
    }

}
