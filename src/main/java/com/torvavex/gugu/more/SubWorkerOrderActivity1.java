/*
 * Lists the orders of one sub worker, whose id arrives as the SUB_WORKER_ID intent extra, in
 * sections built from the keys of a map of order lists. initView sets up the views and calls
 * loadListData. The HttpEngine answer is handled on the UI thread, where it replaces the
 * LinkedHashMap handed to TaskListAdapter1 and notifies the adapter. A header pull or a
 * RefreshView tap reloads the list. A row tap opens TaskInfoActivity for that order, except for
 * son orders and for taps that come too soon. addSubWorker and requestAddWorker post a new sub
 * worker from a dialog form and reload the list on success.
 */
package com.torvavex.gugu.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.app.Constants;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.BaseBean;
import com.torvavex.gugu.entity.OrderItemBean;
import com.torvavex.gugu.entity.OrderListReqBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.model.TaskListAdapter1;
import com.torvavex.gugu.view.custom.CleanEditText;
import com.torvavex.gugu.view.custom.NotifyEngine;
import com.torvavex.gugu.view.custom.PullToRefreshView;
import com.torvavex.gugu.view.custom.RefreshView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SubWorkerOrderActivity1 extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Intent extra key under which the caller supplies the sub worker id read in onCreateView.
     */
    public static final String SUB_WORKER_ID = "sub_worker_id";
    /**
     * Orders grouped by key in a LinkedHashMap, whose insertion order the row click handler uses
     * to turn a section index into a key.
     */
    private Map<String, ArrayList<OrderItemBean>> mListEntitys;
    private TaskListAdapter1 mTaskListAdapter1;//自定义listview的适配器
    private RefreshView mRefreshView;
    //自定义下拉
    private PullToRefreshView mPullToRefreshView;
    //定义ListView对象
    private ListView mListView;
    private UserBean mUserBean;
    private String subWorkerId;
    /**
     * Time in ms of the last tap that opened an order; it starts at 0, so the first tap always
     * gets through.
     */
    private long mDoubleClickTime;
    /**
     * Request code passed when TaskInfoActivity is started from a row.
     */
    private final  int REQ_GOTO_SUB_TAKINOF = 1284;

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // Back text on the left, the sub-workers title, and str_add_sub as the right-hand label;
        // onRightClick is empty, so tapping that label does nothing here.
        setTitleValue(R.string.str_return , R.string.str_sub_workers, R.string.str_add_sub);
        setMainView(R.layout.activity_sub_worker_order);
        // May be null if the extra is absent; it is sent to the list request unchanged.
        subWorkerId = getIntent().getStringExtra(SUB_WORKER_ID);
        mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
        initView();
    }

    /**
     * Handed to the adapter and only logged; no code in this class sets it, so it stays false.
     */
    private boolean   flag = false;
    private void initView() {
        mListEntitys = new LinkedHashMap<>();
        mListView = (ListView) findViewById(R.id.me_sub_order_listview);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_sub_order_refresh_view);
        mRefreshView = (RefreshView) findViewById(R.id.refresh_sub_order_view);
        mPullToRefreshView.setTimePullRefreshKey("task");
        mPullToRefreshView.setShowRefreshTime(true);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        /*是否上下拉刷新*/
        mPullToRefreshView.setFooterCanRefresh(false);
        // The first request starts before the adapter exists; its callback uses mTaskListAdapter1,
        // so it relies on the answer arriving after initView returns.
        loadListData(false,"");
        mTaskListAdapter1 = new TaskListAdapter1(flag,this, mListEntitys, new TaskListAdapter1.OnTaskLvItemListener1() {
            @Override
            public void onItemClickListener1(int section, int position) {
                // Copies the keys in map order so that the section index picks one: with keys "X",
                // "Y", section 0 gives "X". The list is rebuilt on each tap, so it matches the
                // latest reload.
                Iterator<Map.Entry<String, ArrayList<OrderItemBean>>> iterator = mListEntitys.entrySet().iterator();
                ArrayList<String> times = new ArrayList<>();
                while (iterator.hasNext()) {
                    times.add(iterator.next().getKey());
                }
                ArrayList<OrderItemBean> orders = mListEntitys.get(times.get(section));
                // Opens only if more than Constants.DOUBLECLICKTIME ms have passed since the last
                // opening and the order is not a son order; a fast second tap on a normal order is
                // ignored.
                if ((System.currentTimeMillis() - mDoubleClickTime) > Constants.DOUBLECLICKTIME && !orders.get(position).isSonOrder()) {
                    // Stamped before starting the activity, so a repeat tap within the window is
                    // dropped.
                    mDoubleClickTime = System.currentTimeMillis();
                    Log.e("info", "工单6===" + orders.get(position).getOrderId());
                    Intent intent = new Intent(SubWorkerOrderActivity1.this,
                            TaskInfoActivity.class);
                    intent.putExtra("task_orderid", orders.get(position).getOrderId());
                    startActivityForResult(intent, REQ_GOTO_SUB_TAKINOF);
                }else if(orders.get(position).isSonOrder()){
                    NotifyEngine engine = new NotifyEngine(SubWorkerOrderActivity1.this);
                    engine.showDialog("友情提示", "该工单为空跑或二次上门，不可操作！", "确定",
                            "", new NotifyEngine.DialogClickListener() {
                                @Override
                                public void clickLeftBtn() {
                                }
                                @Override
                                public void clickRightBtn() {
                                }
                            });
                }
            }
        });
        Log.e("info","数据==="+mListEntitys);
        /*数据适配器*/
        mListView.setAdapter(mTaskListAdapter1);
        // A RefreshView tap reloads as a full load, showing the loading view again.
        mRefreshView.setRefreshListener(new RefreshView.RefreshListener() {
            public void onRefreshListener() {
                loadListData(false,"");
            }
        });
        // Clears the map given to the adapter so the list starts empty until the request above
        // answers.
        mListEntitys.clear();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map only when it holds entries; an empty map is kept.
        if (mListEntitys != null) {
            if (!mListEntitys.isEmpty()) {
                mListEntitys.clear();
                mListEntitys = null;
            }
        }
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull reloads with isAddMore true: RefreshView's states are skipped and the
        // header is closed when the answer arrives.
        loadListData(true,"");
    }

    /**
     * isAddMore true means a header-pull reload, and false means a full load driving RefreshView's
     * loading states; both replace the whole map on success. search is sent as the search term,
     * and every call shown passes "".
     */
    public void loadListData(final boolean isAddMore,String search) {
        if (!isAddMore) {
            mRefreshView.startLoading();
        }
        // Sends the user id as a string, subWorkerId, the fixed number 3, the search term and the
        // stored token.
        HttpEngine.getHttpEngine(this).requestSubOrderListDataSearch(mUserBean.getId()+"",subWorkerId,3 ,search,RunningConfig.getConfigEngine(
                SubWorkerOrderActivity1.this).getToken(),new HttpEngine.HttpEngineListener() {
            @Override
            public void requestCallBack(final Object data, final String resultCode,
                                        final int requestCode) {
                if (SubWorkerOrderActivity1.this == null) {
                    return;
                }
                // The answer is applied on the UI thread because views and adapter data change.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy drops the list: an answer that comes after it has no list to fill.
                        if (mListEntitys == null) {
                            return;
                        }
                        // The cast expects an OrderListReqBean, or null, for this request.
                        OrderListReqBean bean = (OrderListReqBean) data;
                        Log.e("TAG","bean======="+bean);
                        if ("http_resp_ok".equals(resultCode)) {
                            if (bean != null) {
                                // Status 0 means success; any other status shows the server's
                                // error description, even on a header pull.
                                if (bean.getStatus() == 0) {
                                    if (!isAddMore) {
                                        mRefreshView.endLoading();
                                    }
                                    // A non-empty result clears the old rows and copies in the new
                                    // map before notifying the adapter.
                                    if (bean.getOrderInfo().getM().values() != null && !bean.getOrderInfo().getM().values().isEmpty()) {
                                            mListEntitys.clear();
                                            mListEntitys.putAll(bean.getOrderInfo().getM());
                                            Log.e("info","11"+flag);
                                            mTaskListAdapter1.notifyDataSetChanged();
                                    } else {
                                        mListEntitys.clear();
                                        mTaskListAdapter1.notifyDataSetChanged();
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
                        } else if (resultCode == "http_resp_nonet") {
                            if (!isAddMore) {
                                mRefreshView.endLoadingNoNet();
                            }
                        } else {
                            if (!isAddMore) {
                                mRefreshView.endLoadingNoData();
                            }
                        }
                        // Each header pull ends here, whatever the outcome, so the pull header is
                        // always closed.
                        if (isAddMore) {
                            mPullToRefreshView.onHeaderRefreshComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * Empty because footer refresh is disabled in initView.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    }

    /**
     * Puts the add-worker form in a dialog; OK passes the trimmed name and mobile to
     * requestAddWorker, even when they are empty.
     */
    private void addSubWorker() {
        View view = View.inflate(this, R.layout.view_add_worker, null);
        final CleanEditText nameEdt = (CleanEditText) view.findViewById(R.id.addworker_name_edt);
        final CleanEditText mobileEdt = (CleanEditText) view.findViewById(R.id.addworker_mobile_edt);
        Button okBtn = (Button) view.findViewById(R.id.addworker_ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEdt.getText().toString().trim();
                String mobile = mobileEdt.getText().toString().trim();
                requestAddWorker(name, mobile);
            }
        });
        showDialog(getString(R.string.str_add_subworker), view);
    }

    /**
     * Shows a progress dialog, posts the new worker for the current user, and closes the dialog on
     * the UI thread before any message.
     */
    private void requestAddWorker(String name, String mobile) {
        showHttpDialog(getString(R.string.str_tips_isok));
        // Reloads the stored user so that the id sent is current.
        mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
        HttpEngine.getHttpEngine(this).requestAddSubWorkerData(name, mobile, mUserBean.getId(),
                new HttpEngine.HttpEngineListener() {
                    @Override
                    public void requestCallBack(final Object data, final String resultCode,
                                                final int requestCode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disMissHttpDialog();
                                BaseBean bean = (BaseBean) data;
                                if ("http_resp_ok".equals(resultCode)) {
                                    if (bean != null) {
                                        if (bean.getStatus() == 0) {
                                            toast(R.string.str_tips_addworker_success);
                                            // On success, reloads as a header pull, so no loading
                                            // view is shown and onHeaderRefreshComplete runs when
                                            // the answer comes.
                                            loadListData(true,"");
                                        }else {
                                            toast(R.string.str_tips_addworker_fail);
                                        }
                                    }else {
                                        toast(R.string.str_tips_addworker_fail);
                                    }
                                }else if (resultCode == "http_resp_nonet") {
                                    tipNoNetwork();
                                }else {
                                    tipServiceErro();
                                }
                            }
                        });
                    }
                });

    }
}
