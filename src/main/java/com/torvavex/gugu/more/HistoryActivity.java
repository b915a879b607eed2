/*
 * Shows the signed-in user's past orders in a list, loading them from the server when the screen
 * opens, when the full-page RefreshView asks for a retry, and when the user pulls down the list
 * header. loadHistoryData(false) drives the RefreshView's loading, no-data and no-network states.
 * loadHistoryData(true) leaves those states alone and closes the pull header once the reply has
 * been handled. A successful, non-empty reply replaces the contents of mListEntitys, the same list
 * object the adapter holds, and then notifies the adapter. Tapping a row opens OrderInfoActivity
 * with that order's id and a history flag, with taps in quick succession dropped by a time window.
 */
package com.torvavex.gugu.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;
import android.widget.ListView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.app.Constants;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.HistoryListBean;
import com.torvavex.gugu.entity.OrderItemBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.model.HistoryListAdapter;
import com.torvavex.gugu.view.custom.PullToRefreshView;
import com.torvavex.gugu.view.custom.RefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单Act
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView mPullToRefreshView;
    private RefreshView mRefreshView;
    private ListView mFragListView;
    private HistoryListAdapter mHistoryListAdapter;
    /**
     * Shared by reference with HistoryListAdapter; it is only cleared and refilled in place, never
     * reassigned, so the adapter keeps showing whatever this list holds.
     */
    private List<OrderItemBean> mListEntitys;
    /**
     * Read once at startup; loadHistoryData sends its id with every request, so it must be
     * non-null before the first load.
     */
    private UserBean mUserBean;
    /**
     * Time of the last accepted row tap, starting at 0; a tap is ignored unless more than
     * Constants.DOUBLECLICKTIME has passed since then.
     */
    private long mDoubleClickTime;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setTrackingEnabled(ViewDragHelper.EDGE_LEFT);//设置统计
                setTitleValue(R.string.str_return, R.string.str_me_history, ""); // 设置页面抬头
        setMainView(R.layout.activity_history_view);//设置主内容页面
        initViewWidget();
    }

    private void initViewWidget() {
        // Created before the adapter so the adapter binds to this exact instance.
        mListEntitys = new ArrayList<OrderItemBean>();
        mUserBean = RunningConfig.getConfigEngine(HistoryActivity.this).getUserInfo();
        mHistoryListAdapter = new HistoryListAdapter(HistoryActivity.this, mListEntitys, new HistoryListAdapter.OnHistoryLvItemListener() {
            @Override
            public void onItemClickListener(int position) {
                // With a window of 1000 ms, a second tap 300 ms after an accepted one is dropped,
                // and a tap 1200 ms after it opens a second detail screen.
                if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
                    mDoubleClickTime = System.currentTimeMillis();
                    Intent intent = new Intent(HistoryActivity.this, OrderInfoActivity.class);
                    // The position indexes mListEntitys directly, which relies on the adapter rows
                    // being in list order.
                    intent.putExtra("orderid", mListEntitys.get(position).getOrderId());
                    intent.putExtra("ishistory", true);

                    startActivity(intent);
                }
            }
        });

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_history_refresh_view);
        mRefreshView = (RefreshView) findViewById(R.id.refresh_history_view);
        // A retry from the full-page view takes the same path as the first load, so it shows the
        // loading state again.
        mRefreshView.setRefreshListener(new RefreshView.RefreshListener() {
            @Override
            public void onRefreshListener() {
                loadHistoryData(false);
            }
        });

        mFragListView = (ListView) findViewById(R.id.fragment_history_listview);
        mFragListView.setAdapter(mHistoryListAdapter);

        mPullToRefreshView.setTimePullRefreshKey("history");
        mPullToRefreshView.setShowRefreshTime(true);

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // Only the header pull is enabled, so onHeaderRefresh is the only pull entry point and
        // there is no paging.
        mPullToRefreshView.setFooterCanRefresh(false);
        // Runs last because the reply handler touches mRefreshView and the adapter, which must be
        // set up first.
        loadHistoryData(false);
    }


    @Override
    protected boolean isShowTitleView() {
        return true;
    }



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

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull path: true keeps the full-page RefreshView untouched and lets the reply close the
        // header.
        loadHistoryData(true);
    }

    /**
     * isAddMore is true only for the header pull; false means the full-page RefreshView shows its
     * loading state and its result state.
     */
    private void loadHistoryData(final boolean isAddMore){

        if (!isAddMore){
            mRefreshView.startLoading();
        }

        HttpEngine.getHttpEngine(HistoryActivity.this).requestHistroyData(""+mUserBean.getId(), RunningConfig.getConfigEngine(HistoryActivity.this).getToken(), new HttpEngine.HttpEngineListener() {
            @Override
            public void requestCallBack(final Object data, final String resultCode, int requestCode) {
                // The reply may arrive off the main thread, and every branch below updates views,
                // so the handling is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The reply data is cast before the result code is checked.
                        final HistoryListBean bean = (HistoryListBean)data;

                        if ("http_resp_ok".equals(resultCode)) {
                            if (bean != null) {
                                if (bean.getStatus() == 0) {
                                    if (!isAddMore){
                                        mRefreshView.endLoading();
                                    }

                                    // On an empty or null list, the old rows are kept rather than
                                    // cleared, and the no-history tip is shown on both the pull
                                    // and the non-pull path.
                                    if (bean.getHistoryOrderList() != null && !bean.getHistoryOrderList().isEmpty()) {
                                        mListEntitys.clear();
                                        mListEntitys.addAll(bean.getHistoryOrderList());
                                        mHistoryListAdapter.notifyDataSetChanged();

                                    }else{
                                        mRefreshView.endLoadingNoData(getString(R.string.str_tip_nullhistory));
                                    }

                                }
                                else {
                                    // A non-zero status counts as no data, but only the non-pull
                                    // path shows that state.
                                    if (!isAddMore){
                                        mRefreshView.endLoadingNoData();
                                    }
                                }
                            }else{
                                if (!isAddMore){
                                    mRefreshView.endLoadingNoData();
                                }
                            }

                        } else if (resultCode == "http_resp_nonet"){
                            // No-network gets its own full-page state; on the pull path, only the
                            // header is closed below.
                            if (!isAddMore){
                                mRefreshView.endLoadingNoNet();
                            }

                        }else{
                            if (!isAddMore){
                                mRefreshView.endLoadingNoData();
                            }
                        }

                        // Runs after whichever branch handled the reply, so a pull refresh has its
                        // header closed even on failure.
                        if (isAddMore){
                            mPullToRefreshView.onHeaderRefreshComplete();
                        }


                    }
                });
            }
        });


    }
}
