/*
 * Shows the orders of one sub worker as a sectioned list, where each section is one key of a map
 * of order lists. The sub worker id comes in as the SUB_WORKER_ID intent extra. initView wires the
 * views and calls loadListData, which asks HttpEngine for the list. The answer is handled on the
 * UI thread, where it replaces the LinkedHashMap that was handed to TaskListAdapter1, and the
 * adapter is then notified. A header pull or a RefreshView tap reloads the list, and tapping a row
 * opens TaskInfoActivity unless the order is a son order or the tap came too soon. addSubWorker
 * and requestAddWorker post a new sub worker from a dialog form and reload the list on success.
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

public class SubWorkerOrderActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Intent extra key under which the caller passes the sub worker id that onCreateView reads.
     */
    public static final String SUB_WORKER_ID = "sub_worker_id";
    /**
     * Orders grouped by key, held in a LinkedHashMap so that iteration follows the order in which
     * the server map was copied in; the row click handler relies on that order to turn a section
     * index into a key.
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
     * passes the repeat guard.
     */
    private long mDoubleClickTime;
    /**
     * Request code used when TaskInfoActivity is started from a row tap.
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
        // Back text on the left, the sub-workers title, and null for the right-hand label, so no
        // right label is given.
        setTitleValue(R.string.str_return , R.string.str_sub_workers, null);
        setMainView(R.layout.activity_sub_worker_order);
        // May be null if the extra is missing; it is passed to the list request as it is.
        subWorkerId = getIntent().getStringExtra(SUB_WORKER_ID);
        mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
        initView();
    }

    /**
     * Handed to the adapter and only logged here; nothing in this class sets it, so it stays
     * false.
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
        // The first request is started before the adapter is created; its callback calls
        // mTaskListAdapter1, so it relies on the answer arriving after initView has returned.
        loadListData(false,"");
        mTaskListAdapter1 = new TaskListAdapter1(flag,this, mListEntitys, new TaskListAdapter1.OnTaskLvItemListener1() {
            @Override
            public void onItemClickListener1(int section, int position) {
                // Collects the keys in map order so that section can index them: with keys "A",
                // "B", "C", section 1 selects "B". The list is rebuilt on every tap, so it follows
                // the latest reload.
                Iterator<Map.Entry<String, ArrayList<OrderItemBean>>> iterator = mListEntitys.entrySet().iterator();
                ArrayList<String> times = new ArrayList<>();
                while (iterator.hasNext()) {
                    times.add(iterator.next().getKey());
                }
                ArrayList<OrderItemBean> orders = mListEntitys.get(times.get(section));
                // Opens the order only if more than Constants.DOUBLECLICKTIME ms have passed since
                // the last opening and it is not a son order; a quick repeat tap on a normal order
                // does nothing.
                if ((System.currentTimeMillis() - mDoubleClickTime) > Constants.DOUBLECLICKTIME && !orders.get(position).isSonOrder()) {
                    // The time is stamped before the activity starts, so a second tap inside the
                    // window is dropped.
                    mDoubleClickTime = System.currentTimeMillis();
                    Log.e("info", "工单6===" + orders.get(position).getOrderId());
                    Intent intent = new Intent(SubWorkerOrderActivity.this,
                            TaskInfoActivity.class);
                    intent.putExtra("task_orderid", orders.get(position).getOrderId());
                    startActivityForResult(intent, REQ_GOTO_SUB_TAKINOF);
                }else if(orders.get(position).isSonOrder()){
                    NotifyEngine engine = new NotifyEngine(SubWorkerOrderActivity.this);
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
        // Tapping the RefreshView retries as a full load, with the loading view shown.
        mRefreshView.setRefreshListener(new RefreshView.RefreshListener() {
            public void onRefreshListener() {
                loadListData(false,"");
            }
        });
        // Empties the map handed to the adapter so the list starts blank until the answer to the
        // request above fills it.
        mListEntitys.clear();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map is released only when it holds entries; an empty map keeps its reference.
        if (mListEntitys != null) {
            if (!mListEntitys.isEmpty()) {
                mListEntitys.clear();
                mListEntitys = null;
            }
        }
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull reload passes isAddMore true, so RefreshView's loading view is left alone and the
        // pull header is closed when the answer comes.
        loadListData(true,"");
    }

    /**
     * isAddMore true marks a header-pull reload, and false marks a full load that drives
     * RefreshView's loading states; either way a successful answer replaces the whole map rather
     * than adding to it. search is sent as the search term, and every call shown passes "".
     */
    public void loadListData(final boolean isAddMore,String search) {
        if (!isAddMore) {
            mRefreshView.startLoading();
        }
        // Sends the user id as a string, subWorkerId, the fixed number 9, the search term and the
        // stored token.
        HttpEngine.getHttpEngine(this).requestSubOrderListDataSearch(mUserBean.getId()+"",subWorkerId,9 ,search,RunningConfig.getConfigEngine(
                SubWorkerOrderActivity.this).getToken(),new HttpEngine.HttpEngineListener() {
            @Override
            public void requestCallBack(final Object data, final String resultCode,
                                        final int requestCode) {
                if (SubWorkerOrderActivity.this == null) {
                    return;
                }
                // The answer is handled on the UI thread because it changes views and the
                // adapter's data.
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
                                // Status 0 is success; any other status shows the server's error
                                // description, even on a header pull.
                                if (bean.getStatus() == 0) {
                                    if (!isAddMore) {
                                        mRefreshView.endLoading();
                                    }
                                    // A non-empty result clears the old rows and copies in the new
                                    // map, and only then is the adapter told to redraw.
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
                        // Every header pull ends here, whatever the result, so the pull header
                        // never stays open.
                        if (isAddMore) {
                            mPullToRefreshView.onHeaderRefreshComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * Left empty because footer refresh is turned off in initView.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    }

    /**
     * Inflates the add-worker form into a dialog; OK sends the trimmed name and mobile to
     * requestAddWorker, empty strings included.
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
     * Shows a progress dialog, posts the new worker under the current user, and closes the dialog
     * on the UI thread before any message appears.
     */
    private void requestAddWorker(String name, String mobile) {
        showHttpDialog(getString(R.string.str_tips_isok));
        // Rereads the stored user so that the id sent is the current one.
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
                                            // On success, reloads as a header pull: the loading
                                            // view is not shown, and onHeaderRefreshComplete runs
                                            // when the answer comes.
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
