/*
 * Lists the secondary workers of the signed-in account and, depending on intent extras, either
 * opens a worker's orders or assigns or reassigns an order to the tapped worker. loadListData
 * fetches the list with the stored user id and token, and its UI-thread callback refills the
 * shared mListEntitys that the adapter draws. RefreshView shows the loading, empty and no-network
 * states, and PullToRefreshView shows the pull-down header. The title bar's right button opens an
 * add-worker dialog whose success reloads the list. A receiver registered in getData and
 * unregistered in onDestroy closes the screen when its action is broadcast.
 */
package com.torvavex.gugu.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.torvavex.gugu.entity.SubWorkerBean;
import com.torvavex.gugu.entity.SubWorkerDetailsBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.model.SubWorkerListAdapter;
import com.torvavex.gugu.view.custom.CleanEditText;
import com.torvavex.gugu.view.custom.NotifyEngine;
import com.torvavex.gugu.view.custom.PullToRefreshView;
import com.torvavex.gugu.view.custom.RefreshView;

import java.util.ArrayList;

public class SubWorkerActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    /*页面基本控件*/
    private PullToRefreshView mPullToRefreshView;//下拉刷新
    private ListView mListView;
    private RefreshView mRefreshView;
    private NotifyEngine mNotifyEngine;
    private UserBean mUserBean;//用户信息

    /**
     * Time of the last accepted list tap. Because it starts at 0, the first tap always passes the
     * interval check in the item listener.
     */
    private long mDoubleClickTime;             //监听两次点击事件间隔
    /*适配器*/
    private SubWorkerListAdapter mSubWorkerListAdapter;
    /*列表数据*/
    private ArrayList<SubWorkerBean> mListEntitys;
    //广播接收者，用于关闭当前Activity
    private MyReceiver myReceiver;

    /**
     * Intent extra keys read in getData; callers that open this screen put the order id, the mode
     * flags and the previous worker id under these keys.
     */
    public static final String ORDER_ID = "order_id";
    public static final String IS_FLAG = "is_flag";
    public static final String IS_ASSIGN = "is_assign";
    public static final String OLD_WORKER_ID = "old_worker_id";
    /**
     * Order id from the intent, or 0 when the extra is absent. It is sent as a string with both
     * assign requests.
     */
    private int order_id;
    /**
     * Read only in reassign mode, so it stays 0 otherwise. It is compared with the tapped id and
     * sent as the old worker in reassignPolicy.
     */
    private int old_subWorker_id;
    /**
     * From IS_FLAG. True makes a tap assign the order; false makes a tap open the worker's order
     * list.
     */
    private boolean assignOnTap;
    /**
     * From IS_ASSIGN. Within tap-assign mode, true means reassign from old_subWorker_id and false
     * means a first assignment.
     */
    private boolean is_assign;

    /**
     * 点击了Button，返回事件
     */
    @Override
    public void onLeftClick(View v) {
        finish();
    }

    /**
     * 点击了右侧Button，添加副账号
     *
     * @param v
     */
    @Override
    public void onRightClick(View v) {
        addSubWorker();//添加副账号
    }

    /**
     * 显示标题栏
     */
    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    /**
     * 初始化页面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Enables the left-edge swipe gesture for going back on this screen.
        setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // Left, title and right texts for the title bar; the right button leads to onRightClick
        // and then to addSubWorker.
        setTitleValue(R.string.str_return, R.string.str_sub_workers, R.string.str_add_sub);
        setMainView(R.layout.activity_sub_worker);
        // getData runs before initView, so the mode flags and ids are already in fields when the
        // tap listener reads them.
        getData();
        initView();
    }


    private void getData() {
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("qqqqqqqq");
        // Registered here and unregistered first thing in onDestroy; the receiver only reacts to
        // the single action added to the filter.
        registerReceiver(myReceiver, filter);

        Intent intent = getIntent();
        // Missing extras fall back to 0 and false, so a plain launch opens worker order lists on
        // tap.
        order_id = intent.getIntExtra(ORDER_ID, 0);
        is_assign = intent.getBooleanExtra(IS_ASSIGN, false);
        assignOnTap = intent.getBooleanExtra(IS_FLAG, false);
        if (is_assign) {
            old_subWorker_id = intent.getIntExtra(OLD_WORKER_ID, 0);
        }

    }

    private void initView() {
        mNotifyEngine = new NotifyEngine(this);
        mListEntitys = new ArrayList<SubWorkerBean>();
        mListView = (ListView) findViewById(R.id.me_sub_listview);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_sub_refresh_view);
        mRefreshView = (RefreshView) findViewById(R.id.refresh_sub_view);

        mPullToRefreshView.setTimePullRefreshKey("task");
        mPullToRefreshView.setShowRefreshTime(true);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Load-more is switched off, which matches the empty onFooterRefresh; only the pull-down
        // refresh is active.
        mPullToRefreshView.setFooterCanRefresh(false);

        // The first fetch passes isAddMore false, so RefreshView shows its full loading layout
        // until the answer arrives.
        loadListData(false,"");//加载列表数据

        mSubWorkerListAdapter = new SubWorkerListAdapter(getApplicationContext(), mListEntitys, new SubWorkerListAdapter.OnSubWorkerItemListener() {
            @Override
            public void onItemClickListener(int position) {
                // The id is captured in a final local so the dialog callbacks below can send it
                // later.
                final long subWorkerId=mListEntitys.get(position).getId();

                // Taps are accepted only when more than Constants.DOUBLECLICKTIME ms have passed
                // since the last accepted one; a quicker second tap does nothing, which prevents
                // two dialogs or two launches.
                if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME) {
                    mDoubleClickTime = System.currentTimeMillis();
                    if (assignOnTap) {
                        if (is_assign) {
                            Log.e("GGGG", subWorkerId+"===="+old_subWorker_id);
                                // Ids are compared as strings. Tapping the worker who already
                                // holds the order shows an error dialog and sends no request.
                                if (!(subWorkerId + "").equals(old_subWorker_id + "")) {
                                    mNotifyEngine.showDialog(getString(R.string.str_tips_assign_tile),
                                            getString(R.string.str_tips_reassign) + mListEntitys.get(position).getName()+"?",
                                            getString(R.string.str_ok), getString(R.string.str_cancel),
                                            new NotifyEngine.DialogClickListener() {
                                                @Override
                                                public void clickRightBtn() {
                                                    finish();
                                                }

                                                @Override
                                                public void clickLeftBtn() {
                                                    // The confirming button sends the reassign request
                                                    // and closes the dialog; the other button closes the
                                                    // whole screen without sending anything.
                                                    reassignPolicy(subWorkerId);
                                                    disMissDialog();
                                                }
                                            });
                                } else {
                                    // Same-worker case: the right label is empty, and both buttons
                                    // close the screen.
                                    mNotifyEngine.showDialog(getString(R.string.str_tips_assign_tile),
                                            getString(R.string.str_tip_assigneerro),
                                            getString(R.string.str_ok), "",
                                            new NotifyEngine.DialogClickListener() {
                                                @Override
                                                public void clickRightBtn() {
                                                    finish();
                                                }

                                                @Override
                                                public void clickLeftBtn() {
                                                    finish();
                                                }
                                            });
                                }
                        }else {
                            mNotifyEngine.showDialog(getString(R.string.str_tips_assign_tile),
                                    getString(R.string.str_tips_assign) + mListEntitys.get(position).getName()+"?",
                                    getString(R.string.str_ok), getString(R.string.str_cancel),
                                    new NotifyEngine.DialogClickListener() {
                                        @Override
                                        public void clickRightBtn() {
                                            finish();
                                        }

                                        @Override
                                        public void clickLeftBtn() {
                                            // Same pattern as reassignment: the confirming button
                                            // sends the first assignment, and the other button
                                            // leaves the screen.
                                            assignPolicy(subWorkerId);
                                            disMissDialog();
                                        }
                                    });
                        }
                    }else {
                        Intent intent = new Intent(SubWorkerActivity.this, SubWorkerOrderActivity.class);
                        // The worker id is passed as a string under "sub_worker_id".
                        intent.putExtra("sub_worker_id", mListEntitys.get(position).getId()+"");
                        startActivity(intent);

                    }
                }

            }
        });

        Log.e("info", "数据===" + mListEntitys);
        mListView.setAdapter(mSubWorkerListAdapter);

        mRefreshView.setRefreshListener(new RefreshView.RefreshListener() {
            @Override
            public void onRefreshListener() {
                // The retry in RefreshView reloads with isAddMore false, showing the full loading
                // layout again.
                loadListData(false, "");//加载列表数据
            }
        });
        mListEntitys.clear();
    }

    /**
     * 界面销毁时回调
     */
    @Override
    public void onDestroy() {
        // The receiver is unregistered before the base class tears down. The list is then set to
        // null only when it still holds items, and the callback in loadListData checks for that
        // null.
        unregisterReceiver(myReceiver);
        super.onDestroy();
        if (mListEntitys != null && !mListEntitys.isEmpty()) {
            mListEntitys.clear();
            mListEntitys = null;
            finish();
        }
    }

    /**
     * 下拉刷新
     *
     * @param view
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down passes true, so the full loading layout is skipped and the callback closes the
        // pull header instead.
        loadListData(true,"");//加载列表数据
    }

    /**
     * 上拉加载更多
     *
     * @param view
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    }



    /**
     * 加载列表数据
     *
     * @param isAddMore 当前加载是否为加载更多数据
     * @param search    搜索方式
     */
    public void loadListData(final boolean isAddMore, String search) {
        // User info is re-read on every call; its id and the stored token identify whose workers
        // are fetched.
        mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
        // Only a non-pull load shows the full loading layout; a pull load relies on the pull
        // header.
        if (!isAddMore) {
            mRefreshView.startLoading();
        }//启动刷新加载布局
        HttpEngine.getHttpEngine(SubWorkerActivity.this).requestSubWorkerData(mUserBean.getId(),
                RunningConfig.getConfigEngine(SubWorkerActivity.this).getToken(), new HttpEngine.HttpEngineListener() {
                    @Override
                    public void requestCallBack(Object data, String resultCode, int requestCode) {

                        if (SubWorkerActivity.this != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // onDestroy drops the list: an answer that comes after it has no list to fill.
                                    if (mListEntitys == null) {
                                        return;
                                    }
                                    SubWorkerDetailsBean bean = (SubWorkerDetailsBean) data;
                                    Log.e("info", "bean=======" + bean);
                                    if ("http_resp_ok".equals(resultCode)) {
                                        if (bean != null) {
                                            if (bean.getStatus()== 0) {
                                                if (!isAddMore) {
                                                    mRefreshView.endLoading();
                                                }

                                                // A non-empty answer replaces the whole list in both
                                                // modes rather than appending to it.
                                                if (bean.getSubWorkers() != null && !bean.getSubWorkers().isEmpty()) {
                                                    mListEntitys.clear();
                                                    mListEntitys.addAll(bean.getSubWorkers());
                                                    mSubWorkerListAdapter.notifyDataSetChanged();
                                                } else {
                                                    mListEntitys.clear();
                                                    mSubWorkerListAdapter.notifyDataSetChanged();
                                                    // An empty answer clears the list, and only a
                                                    // non-pull load shows the empty-list message.
                                                    if (!isAddMore) {
                                                        mRefreshView.endLoadingNoData(getString(R.string.str_tip_nullfinishtask));
                                                    }
                                                }
                                            } else {
                                                // A nonzero status shows the server's description in
                                                // either mode.
                                                mRefreshView.endLoadingNoData(bean.getErrorDescription());
                                            }
                                        } else {
                                            if (!isAddMore) {
                                                mRefreshView.endLoadingNoData();
                                            }
                                        }
                                    } else if (resultCode == "http_resp_nonet") {
                                        if (!isAddMore) {
                                            mRefreshView.endLoadingNoNet();//当前无网络显示
                                        }
                                    } else {
                                        if (!isAddMore) {
                                            mRefreshView.endLoadingNoData();//当前无数据显示
                                        }

                                    }

                                    // For a pull load the header is closed after every outcome, so
                                    // it never stays spinning.
                                    if (isAddMore) {
                                        mPullToRefreshView.onHeaderRefreshComplete();
                                    }

                                }
                            });
                        }


                    }
                });
    }


    /**
     * 派单
     */
    public void assignPolicy(final long subWorkerId) {
        // The order id is sent as a string. Status 0 shows a toast and closes the screen; other
        // statuses keep it open so another worker can be picked.
        HttpEngine.getHttpEngine(SubWorkerActivity.this).requestAssignPolicy(subWorkerId, "" + order_id,
                new HttpEngine.HttpEngineListener() {
                    @Override
                    public void requestCallBack(Object data, String resultCode, int requestCode) {

                        if (SubWorkerActivity.this != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BaseBean bean = (BaseBean) data;
                                    Log.e("info", "bean=======" + bean);
                                    if ("http_resp_ok".equals(resultCode)) {
                                        if (bean != null) {
                                            if (bean.getStatus() == 0) {
                                                toast("派单成功！");
                                                finish();
                                            } else {
                                                toast(bean.getErrorDescription());
                                            }
                                        } else {
                                            toast(R.string.str_tips_finishorder_fail);
                                        }
                                    } else if (resultCode == "http_resp_nonet") {
                                        tipNoNetwork();//提示无网络
                                    } else {
                                        tipServiceErro();//提示服务异常
                                    }

                                }
                            });
                        }


                    }
                });
    }

    /**
     * 重新派单
     */
    public void reassignPolicy(final long subWorkerId) {
        // The new worker id, the previous holder and the order id are sent together; the outcomes
        // are handled the same way as in assignPolicy.
        HttpEngine.getHttpEngine(SubWorkerActivity.this).requestReassignPolicy(subWorkerId, old_subWorker_id + "",
                "" + order_id, new HttpEngine.HttpEngineListener() {
                    @Override
                    public void requestCallBack(Object data, String resultCode, int requestCode) {

                        if (SubWorkerActivity.this != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BaseBean bean = (BaseBean) data;
                                    Log.e("info", "bean=======" + bean);
                                    if ("http_resp_ok".equals(resultCode)) {
                                        if (bean != null) {
                                            if (bean.getStatus()  == 0) {
                                                toast("改派单成功！");
                                                finish();
                                            } else {
                                                toast(bean.getErrorDescription());
                                            }
                                        } else {
                                            toast(R.string.str_tips_finishorder_fail);
                                        }
                                    } else if (resultCode == "http_resp_nonet") {
                                        tipNoNetwork();//提示无网络
                                    } else {
                                        tipServiceErro();//提示服务异常
                                    }

                                }
                            });
                        }


                    }
                });
    }

    /**
     * 添加副账号
     */
    private void addSubWorker() {
        View view = View.inflate(SubWorkerActivity.this, R.layout.view_add_worker, null);
        final CleanEditText nameEdt = (CleanEditText) view.findViewById(R.id.addworker_name_edt);
        final CleanEditText mobileEdt = (CleanEditText) view.findViewById(R.id.addworker_mobile_edt);
        Button okBtn = (Button) view.findViewById(R.id.addworker_ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdt.getText().toString().trim();
                // Name and mobile are trimmed of surrounding spaces and passed to
                // requestAddWorker.
                String mobile = mobileEdt.getText().toString().trim();
                requestAddWorker(name, mobile);

            }
        });
        // The dialog stays open with its input until a successful add closes it, so a failed
        // attempt can be retried as typed.
        showDialog(getString(R.string.str_add_subworker), view);
    }


    /**
     * 请求添加工人
     *
     * @param name   工人姓名
     * @param mobile 工人手机号
     */

    private void requestAddWorker(String name, String mobile) {
        showHttpDialog(getString(R.string.str_tips_isok));
        // User info is re-read here; its id becomes the owner of the new worker.
        mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
        HttpEngine.getHttpEngine(this).requestAddSubWorkerData(name, mobile, mUserBean.getId(),
                new HttpEngine.HttpEngineListener() {
            @Override
            public void requestCallBack(final Object data, final String resultCode, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disMissHttpDialog();
                        BaseBean bean = (BaseBean) data;
                        if ("http_resp_ok".equals(resultCode)) {
                            if (bean != null) {
                                if (bean.getStatus() == 0) {
                                    toast(R.string.str_tips_addworker_success);
                                    // Only success closes the add dialog, and the list is then
                                    // reloaded in pull mode without the full loading layout.
                                    disMissDialog();
                                    loadListData(true,"");//加载列表数据
                                } else {
                                    toast(R.string.str_tips_addworker_fail);
                                }
                            } else {
                                toast(R.string.str_tips_addworker_fail);
                            }

                        } else if (resultCode == "http_resp_nonet") {
                            tipNoNetwork();//提示无网络
                        } else {
                            tipServiceErro();//提示服务异常
                        }
                    }
                });
            }
        });

    }


    /**
     * 接收广播，关闭当前Activity
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "TaskInfoActivity广播接收");
            // Only the action registered in getData closes the screen; other actions are logged
            // and ignored.
            if (intent.getAction().equals("qqqqqqqq")) {
                Log.e("TAG", "TaskInfoActivity4444444444广播接收");
                finish();
            }
        }
    }

}
