/*
 * Shows last month's and this month's bill totals for the logged-in user and opens the bill
 * details page for either one. onCreateView binds the two rows and calls loadData, which asks
 * HttpEngine for the totals with the user id and token and writes them into the rows on the UI
 * thread. Tapping a row starts BillDetailsActivity with "type" 1 for last month or 2 for this
 * month.
 */
package com.torvavex.gugu.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.util.Log;
import android.view.View;

import com.torvavex.gugu.R;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.BillBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.page.JListItemView;

public class BillActivity extends BaseActivity implements View.OnClickListener {

    private JListItemView lastMouth;
    private JListItemView thisMouth;
    private UserBean mUserBean;

    @Override
    public void onClick(View v) {
        // The type extra tells BillDetailsActivity which month to load; that page falls back to 1
        // when the extra is missing.
        if (v == lastMouth) {
            Intent intent = new Intent(getApplicationContext(), BillDetailsActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (v == thisMouth) {
            Intent intent = new Intent(getApplicationContext(), BillDetailsActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        }

    }


    @Override
    public void onLeftClick(View view) {
        finish();
    }


    @Override
    public void onRightClick(View view) {

    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        setTitleValue(R.string.str_return, R.string.str_billinfo, null);
        setMainView(R.layout.activity_bill);
        lastMouth = (JListItemView) findViewById(R.id.bill_last_mouth);
        thisMouth = (JListItemView) findViewById(R.id.bill_this_mouth);
        lastMouth.setOnClickListener(this);
        thisMouth.setOnClickListener(this);
        // Runs after the rows are bound, since the callback writes straight into them.
        loadData();
    }


    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    public void loadData() {
        // getUserInfo must return a user here, because its id is read at once for the request.
        mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
        HttpEngine.getHttpEngine(this).
                requestBillData(mUserBean.getId(), RunningConfig.getConfigEngine(this).getToken(), new HttpEngine.HttpEngineListener() {
                    @Override
                    public void requestCallBack(final Object data, final String resultCode, int requestCode) {
                        // The callback touches views, so the result is handled on the UI thread
                        // whatever thread it arrives on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BillBean bean = (BillBean) data;
                                Log.e("info", "bean=======" + bean);
                                if (bean != null) {
                                    Log.e("info", "bean11=======" + bean.getMoney().getLastMouth());
                                }
                                // Only an OK response with a bean of status 0 changes the rows;
                                // any other outcome leaves their right text as the layout set it.
                                if ("http_resp_ok".equals(resultCode)) {
                                    if (bean != null) {
                                        if ((bean.getStatus()) == 0) {
                                            // Amounts are shown as given, after a ￥ sign.
                                            lastMouth.setRightText("￥" + bean.getMoney().getLastMouth());
                                            thisMouth.setRightText("￥" + bean.getMoney().getThisMouth());
                                        }
                                    }
                                }else if("http_resp_nonet"==resultCode){

                                }
                            }
                        });
                    }
                });
    }
}
