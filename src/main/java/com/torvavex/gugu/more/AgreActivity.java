/*
 * Shows the registration agreement page with a title bar; the left title button or a drag from the
 * left edge closes it, and the right title button does nothing.
 */
package com.torvavex.gugu.more;

import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.torvavex.gugu.R;
import com.torvavex.gugu.base.activity.BaseActivity;

/**
 注册协议页面
 */
public class AgreActivity extends BaseActivity {


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        setTitleValue(R.string.str_return, R.string.str_register_agreement_title, "");
        // No listeners are set here: the layout is shown as it is.
        setMainView(R.layout.activity_agrement_view);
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
