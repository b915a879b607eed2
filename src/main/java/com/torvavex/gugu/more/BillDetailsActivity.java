/*
 * Lists the account entries of one bill, chosen by the "type" extra, and refreshes them from the
 * server. initView wires a PullToRefreshView whose header pull reloads and whose footer is off, a
 * RefreshView that shows loading, empty and no-network states, and a list adapter over
 * mListEntitys. loadListData asks HttpEngine for the entries and, on the UI thread, replaces the
 * list and sets the refresh views by result. Tapping an entry opens TaskInfoActivity for a result,
 * and a RESULT_OK return reloads the list.
 */
package com.torvavex.gugu.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.app.Constants;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.BillDetailsBean;
import com.torvavex.gugu.entity.BillInfoBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.model.BillListAdapter;
import com.torvavex.gugu.view.custom.PullToRefreshView;
import com.torvavex.gugu.view.custom.RefreshView;

import java.util.ArrayList;

/**
 * 账单详情
 */
public class BillDetailsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener
        , PullToRefreshView.OnFooterRefreshListener {
    /**
     * Request code that ties the TaskInfoActivity start to its answer in onActivityResult.
     */
    private final int BILL_GOTOTAKINOF = 1289;
    /**
     * Time of the last accepted item tap; a tap less than Constants.DOUBLECLICKTIME ms later is
     * dropped, so a quick double tap opens one page.
     */
    private long mDoubleClickTime;
    private PullToRefreshView mPullToRefreshView;
    private RefreshView mRefreshView;
    private ListView mListView;
    private BillListAdapter mBillListAdapter;
    private ArrayList<BillInfoBean> mListEntitys;
    private int type;
    private UserBean mUserBean;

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
        setTitleValue(R.string.str_return, R.string.str_billinfo_details, null);
        setMainView(R.layout.activity_billdetails);
        // BillActivity sends 1 or 2; a missing extra means 1.
        type = getIntent().getIntExtra("type", 1);
        initView();
    }

    private void initView() {
        mListEntitys = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.me_bill_listview);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_bill_refresh_view);
        mRefreshView = (RefreshView) findViewById(R.id.refresh_bill_view);
        // The header shows the last refresh time, kept under the "task" key; the footer is turned
        // off, and onFooterRefresh is empty.
        mPullToRefreshView.setTimePullRefreshKey("task");
        mPullToRefreshView.setShowRefreshTime(true);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setFooterCanRefresh(false);
        loadListData(false, "");
        mBillListAdapter = new BillListAdapter(getApplicationContext(), mListEntitys, new BillListAdapter.OnBillLvItemListener() {
            @Override
            public void onItemClickListener(int position) {
                if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
                    mDoubleClickTime = System.currentTimeMillis();
                    Intent intent = new Intent(getApplicationContext(), TaskInfoActivity.class);
                    Log.e("info", "mListEntitys.get(position).gettOrderId()===" + mListEntitys.get(position).gettOrderId());
                    // The entry's order id goes under "task_orderid"; the position indexes
                    // mListEntitys, which the adapter shows.
                    intent.putExtra("task_orderid", mListEntitys.get(position).gettOrderId());
                    startActivityForResult(intent, BILL_GOTOTAKINOF);
                }
            }
        });
        Log.e("info", "数据===" + mListEntitys);
        mListView.setAdapter(mBillListAdapter);
        // The retry action reruns the first-load path, with its full-screen loading state.
        mRefreshView.setRefreshListener(new RefreshView.RefreshListener() {
            @Override
            public void onRefreshListener() {
                loadListData(false, "");
            }
        });
        mListEntitys.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a non-empty list is cleared and set to null; an empty one stays, so a late answer
        // can still be written into it.
        if (mListEntitys != null && !mListEntitys.isEmpty()) {
            mListEntitys.clear();
            mListEntitys = null;
        }
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    /**
     * 下拉刷新
     *
     * @param view
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull passes isAddMore true: the full-screen states are left alone, except for a
        // server error, and the header is closed when the answer is handled.
        loadListData(true, "");
    }

    /**
     * 详情列表
     */


    public void loadListData(final boolean isAddMore, String search) {
        // getUserInfo must return a user, since its id goes into the request.
        mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
        if (!isAddMore) {
            // The full-screen loading state is shown only for the first load, the retry and the
            // reload after a task page; a pull uses the header instead.
            mRefreshView.startLoading();
        }
        HttpEngine.getHttpEngine(this).
                requestBillDetailsData(type, mUserBean.getId(), RunningConfig.getConfigEngine(this).getToken(),
                        new HttpEngine.HttpEngineListener() {
                            @Override
                            public void requestCallBack(final Object data, final String resultCode, int requestCode) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // onDestroy drops the list: an answer that comes after it has no list to fill.
                                        if (mListEntitys == null) {
                                            return;
                                        }
                                        BillDetailsBean bean = (BillDetailsBean) data;
                                        Log.e("info", "bean=======" + bean);
                                        // Outcomes: OK with status 0 and entries replaces the
                                        // list; OK with status 0 and no entries empties it and,
                                        // outside a pull, shows the no-finished-task text; OK with
                                        // another status shows the server's error text even during
                                        // a pull; OK with no bean, or any other code, shows no
                                        // data; no network shows the no-network state. Those last
                                        // three apply only outside a pull.
                                        if ("http_resp_ok".equals(resultCode)) {

                                            if (bean != null) {
                                                if ((bean.getStatus()) == 0) {
                                                    if (!isAddMore) {
                                                        mRefreshView.endLoading();
                                                    }
                                                    if (bean.getAccountList() != null && !bean.getAccountList().isEmpty()) {
                                                        // The list is replaced rather than appended, so a
                                                        // pull never doubles the rows.
                                                        mListEntitys.clear();
                                                        mListEntitys.addAll(bean.getAccountList());
                                                        mBillListAdapter.notifyDataSetChanged();
                                                    } else {
                                                        mListEntitys.clear();
                                                        mBillListAdapter.notifyDataSetChanged();
                                                        if (!isAddMore) {
                                                            mRefreshView.endLoadingNoData(getString(R.string.str_tip_nullfinishtask));
                                                        }
                                                    }
                                                } else {
                                                    mRefreshView.endLoadingNoData(bean.getErrorDescription());
                                                }
                                            } else {
                                                if (!isAddMore) {
                                                    mRefreshView.endLoadingNoData();
                                                }
                                            }
                                        } else if ("http_resp_nonet" == resultCode) {
                                            if (!isAddMore) {
                                                mRefreshView.endLoadingNoNet();
                                            }
                                        } else {
                                            if (!isAddMore) {
                                                mRefreshView.endLoadingNoData();
                                            }
                                        }
                                        // For a pull the header is closed after every result code,
                                        // as long as the list still exists.
                                        if (isAddMore) {
                                            mPullToRefreshView.onHeaderRefreshComplete();
                                        }
                                    }
                                });
                            }
                        });
    }

    /**
     * 上拉加载
     *
     * @param view
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    /**
     * 接收返回值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when TaskInfoActivity returns RESULT_OK for this request; other returns
        // keep the shown list.
        if (requestCode == BILL_GOTOTAKINOF && resultCode == RESULT_OK)
            loadListData(false, "");

    }
}
