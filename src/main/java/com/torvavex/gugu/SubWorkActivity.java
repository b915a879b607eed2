/*
 * Screen shell built on BaseActivity: it enables left-edge drag tracking, shows a title bar with
 * the return string and a bill-details title, and inflates its own layout; both title-bar click
 * handlers do nothing.
 */
package com.torvavex.gugu;

import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.torvavex.gugu.base.activity.BaseActivity;

/***
 * 子账户集成  页面
 *
 */
public class SubWorkActivity extends BaseActivity {

    @Override
    public void onLeftClick(View view) {

    }

    @Override
    public void onRightClick(View view) {

    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        setTitleValue(R.string.str_return, R.string.str_billinfo_details,
                null);
        setMainView(R.layout.activity_sub_work);
    }


    @Override
    protected boolean isShowTitleView() {
        return true;
    }

}
