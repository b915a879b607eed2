/*
 * Shows a worker's task orders as a list grouped under section headers, with a header row that
 * holds search, date search, weather and order totals. onCreateView builds the view once and wires
 * the search button, date dialog, tab bar, pull-to-refresh and retry view; every one of them ends
 * in loadListData. loadListData sends queryType, the search text and an optional date to
 * HttpEngine, then replaces the shared mListEntitys map on the UI thread and refreshes the
 * adapter. Tapping an order opens TaskInfoActivity, and a RESULT_OK return reloads the list. When
 * the worker state is "0", a pending broadcast is fetched first, shown in a dialog and marked
 * read.
 */
package com.torvavex.gugu.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.torvavex.gugu.R;
import com.torvavex.gugu.app.Constants;
import com.torvavex.gugu.app.pinned.PinnedHeaderListView;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.NewBroadCastBean;
import com.torvavex.gugu.entity.OrderItemBean;
import com.torvavex.gugu.entity.OrderListReqBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.entity.WeatherInfoBean;
import com.torvavex.gugu.entity.WeatherReqBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.model.TaskListAdapter1;
import com.torvavex.gugu.more.TaskInfoActivity;
import com.torvavex.gugu.page.TaskNavBar;
import com.torvavex.gugu.view.custom.CustomDialog;
import com.torvavex.gugu.view.custom.DateTimeSelectorDialogBuilder2;
import com.torvavex.gugu.view.custom.NotifyEngine;
import com.torvavex.gugu.view.custom.PullToRefreshView;
import com.torvavex.gugu.view.custom.RefreshView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Also the pull-to-refresh listener: a pull gesture calls onHeaderRefresh, which reloads in pull
 * mode.
 */
public class TaskFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Static, so the current search field is shared by every instance and stays after a view is
     * destroyed; it is only assigned when a view is built.
     */
    public static EditText et_task_search;

    /**
     * Request code used for TaskInfoActivity, matched again in onActivityResult.
     */
    private final int REQ_GOTOTAKINOF = 1281;

    private PinnedHeaderListView mFragListView;

    private View mFragView;

    private TaskNavBar mTaskNavBar;

    private PullToRefreshView mPullToRefreshView;

    private RefreshView mRefreshView;

    private UserBean mUserBean;

    /**
     * Time of the last detail page opened, so that taps inside Constants.DOUBLECLICKTIME of it are
     * ignored.
     */
    private long mDoubleClickTime;

    private TaskListAdapter1 mTaskListAdapter1;

    /**
     * Section key to orders. The same map instance is handed to the adapter, and the callbacks
     * change it in place with clear and putAll instead of replacing it. LinkedHashMap keeps the
     * insertion order, which the click handler depends on for section indexes.
     */
    private Map<String, ArrayList<OrderItemBean>> mListEntitys;

    private ViewFlipper mHeadVp;

    private TextView mWeatherTv;

    private String mWeatherStr;

    private TextView mFinishOrderTv;

    private TextView mOrdetMoneyTv;

    /**
     * Text placed before the order total in mFinishOrderTv. It is null until tab 1 or 2 is picked.
     */
    private String orderCountLabel;

    private ImageView mTaskTimeSearch;

    private Button mTaskSearch;

    private boolean isPayedMoney = false;

    /**
     * Sent to the server as queryType + 3, so the default -1 is sent as 2.
     */
    private int queryType = -1;
    private boolean flag = false;
    public static String searchText;

    /**
     * Builds and wires the view only on the first call. Later calls return the cached mFragView,
     * which onDestroyView has already taken off its old parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mFragView == null) {
            mListEntitys = new LinkedHashMap<String, ArrayList<OrderItemBean>>();
            Log.e("TAG", "pppppppppppppppppppppp====" + mListEntitys);
            mUserBean = RunningConfig.getConfigEngine(getActivity()).getUserInfo();

            mTaskListAdapter1 = new TaskListAdapter1(flag,getActivity(), mListEntitys, new TaskListAdapter1.OnTaskLvItemListener1() {

                @Override
                public void onItemClickListener1(int section, int position) {
                    // Section numbers come from the adapter, so keys are copied in map iteration
                    // order to turn a section index into its key. With keys "A" then "B", section
                    // 1 gives "B".
                    Iterator iter = mListEntitys.entrySet().iterator();
                    ArrayList<String> times = new ArrayList<String>();
                    while(iter.hasNext()){
                        Map.Entry<String,ArrayList<OrderItemBean>> entry = (Map.Entry<String,ArrayList<OrderItemBean>>) iter.next();
                        times.add(entry.getKey());
                    }
                    ArrayList<OrderItemBean> orders = mListEntitys.get(times.get(section));
                    // A normal order opens its detail page only when the last open is older than
                    // the double-click window. A tap inside that window does nothing. An order
                    // flagged as a son order never opens and shows a notice instead.
                    if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME && !orders.get(position).isSonOrder()) {
                        mDoubleClickTime = System.currentTimeMillis();
                        Log.e("info", "工单6===" + orders
                                .get(position).getOrderId());
                        Intent intent = new Intent(getActivity(), TaskInfoActivity.class);
                        intent.putExtra("task_orderid", orders.get(position).getOrderId());
                        // Started for a result so that a RESULT_OK return reloads the list.
                        startActivityForResult(intent, REQ_GOTOTAKINOF);
                    } else if (orders
                            .get(position).isSonOrder()){
                        // Both button handlers are empty, so the dialog only informs the user.
                        new NotifyEngine(getActivity()).showDialog("友情提示", "该工单为空跑或二次上门，不可操作！", "确定", "", new NotifyEngine.DialogClickListener() {
                            @Override
                            public void clickRightBtn() {

                            }

                            @Override
                            public void clickLeftBtn() {

                            }
                        });
                    }
                }
            });

            // Inflated without a parent. onDestroyView detaches it so the same view can be
            // attached again.
            mFragView = inflater.inflate(R.layout.fragment_task_view1, null);
            mTaskNavBar = (TaskNavBar) mFragView.findViewById(R.id.fragment_task_nb1);
            mPullToRefreshView = (PullToRefreshView) mFragView.findViewById(R.id.pull_task_refresh_view1);
            mRefreshView = (RefreshView) mFragView.findViewById(R.id.refresh_task_view1);
            mFragListView = (PinnedHeaderListView) mFragView.findViewById(R.id.fragment_task_listview1);

            LinearLayout header = (LinearLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R
                    .layout.item_search_weather,
                    null);
            mWeatherTv = (TextView) header.findViewById(R.id.task_head_weather_tv);
            mFinishOrderTv = (TextView) header.findViewById(R.id.task_head_ordernum_tv);
            mOrdetMoneyTv = (TextView) header.findViewById(R.id.task_head_ordermoney_tv);
            et_task_search = (EditText) header.findViewById(R.id.et_task_search);
            mTaskSearch = (Button) header.findViewById(R.id.btn_task_search);
            mHeadVp = (ViewFlipper) header.findViewById(R.id.task_head_vp);
            mTaskTimeSearch = (ImageView) header.findViewById(R.id.img_time_search);
            // The search row, weather text, flipper and totals scroll as a header row of the list.
            mFragListView.addHeaderView(header);

            mTaskSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Strips every space, not just the ends. The result goes into the static
                    // searchText so that later reloads, such as date picks and broadcast
                    // dismissal, reuse the same search text.
                    searchText = et_task_search.getText().toString().trim().replaceAll(" ", "");
                    loadListData(false, searchText, "");
                }
            });
            mTaskTimeSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A date search combines the picked date with the last text saved in
                    // searchText.
                    final DateTimeSelectorDialogBuilder2 dialogBuilder = com.torvavex.gugu.view.custom.DateTimeSelectorDialogBuilder2.getInstance
                            (getActivity());
                    // The dialog builder comes from getInstance, so each open sets the save
                    // listener again and replaces the one from the previous open.
                    dialogBuilder.setOnSaveListener2(new DateTimeSelectorDialogBuilder2.OnSaveListener2() {
                        @Override
                        public void onSaveSelectedDate(String selectedDate) {
                            Calendar now = Calendar.getInstance();
                            try {
                                // Any string that does not match this pattern throws
                                // ParseException, which is only printed, so nothing is loaded.
                                long selectedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(selectedDate).getTime();
                                // Hours between the selected date and now
                                int newlyTime = Long.valueOf((selectedTime - now.getTimeInMillis()) / 3600000).intValue();
                                // Both branches that reject show the same toast. Only a difference
                                // of zero or more hours reaches loadListData.
                                if (newlyTime > -17810) {
                                    if (newlyTime < 0) {
                                        Toast.makeText(getActivity(), "选择时间无效", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Text search and date are sent together, using the last
                                        // saved searchText.
                                        loadListData(false, searchText, selectedDate);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "选择时间无效", Toast.LENGTH_LONG).show();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialogBuilder.show();
                }
            });

            mTaskNavBar.setOnItemClickListener(new TaskNavBar.OnItemClickListener() {

                @Override
                public void itemSelect(int index) {
                    // Each tab sets the flipper page, the paid flag on the adapter and queryType,
                    // then reloads with empty search and date. Sent values: tab 0 gives 2, tab 1
                    // gives 6, tab 2 gives 7, tab 3 gives 4, tab 4 gives 3.
                    switch (index) {
                        case 0:
                            // Only workers in state "0" see the flipper. For others it and both
                            // totals are hidden, and a load runs there with the queryType still
                            // set from the previous tab.
                            if ("0".equals(RunningConfig.getConfigEngine(getActivity()).getWorkerState())) {
                                mHeadVp.setVisibility(View.VISIBLE);
                            } else {
                                mHeadVp.setVisibility(View.GONE);
                                mFinishOrderTv.setVisibility(View.GONE);
                                mOrdetMoneyTv.setVisibility(View.GONE);
                                loadListData(false, searchText, "");
                            }
                            // Page 0 of the flipper is shown for tabs 0, 3 and 4, and page 1 for
                            // tabs 1 and 2, the two tabs that set orderCountLabel.
                            mHeadVp.setDisplayedChild(0);
                            mTaskListAdapter1.setPayedMoney(false);
                            et_task_search.setText("");
                            // queryType must be set before the next loadListData call, because
                            // that call reads it to choose the list.
                            queryType = -1;
                            loadListData(false, "", "");
                            break;
                        case 1:

                            if ("0".equals(RunningConfig.getConfigEngine(getActivity()).getWorkerState())) {
                                mHeadVp.setVisibility(View.VISIBLE);
                            } else {
                                mHeadVp.setVisibility(View.GONE);
                                mFinishOrderTv.setVisibility(View.GONE);
                                mOrdetMoneyTv.setVisibility(View.GONE);
                                loadListData(false, searchText, "");
                            }
                            mHeadVp.setDisplayedChild(1);
                            mTaskListAdapter1.setPayedMoney(false);
                            // Read when the next successful result is shown, to prefix the total.
                            orderCountLabel = "已完成订单数";
                            queryType = 3;
                            loadListData(false, "", "");
                            break;

                        case 2:

                            if ("0".equals(RunningConfig.getConfigEngine(getActivity()).getWorkerState())) {
                                mHeadVp.setVisibility(View.VISIBLE);
                            } else {
                                mHeadVp.setVisibility(View.GONE);
                                mFinishOrderTv.setVisibility(View.GONE);
                                mOrdetMoneyTv.setVisibility(View.GONE);
                                loadListData(false, searchText, "");
                            }

                            mHeadVp.setDisplayedChild(1);
                            // Tab 2 is the only tab that turns the adapter's paid mode on; every
                            // other tab turns it off.
                            mTaskListAdapter1.setPayedMoney(true);
                            orderCountLabel = "已付款订单数";
                            et_task_search.setText("");
                            queryType = 4;
                            loadListData(false, "", "");
                            break;

                        case 3:


                            if ("0".equals(RunningConfig.getConfigEngine(getActivity()).getWorkerState())) {
                                mHeadVp.setVisibility(View.VISIBLE);
                            } else {
                                mHeadVp.setVisibility(View.GONE);
                                mFinishOrderTv.setVisibility(View.GONE);
                                mOrdetMoneyTv.setVisibility(View.GONE);
                                loadListData(false, searchText, "");
                            }
                            mHeadVp.setDisplayedChild(0);
                            mTaskListAdapter1.setPayedMoney(false);
                            et_task_search.setText("");
                            queryType = 1;
                            loadListData(false, "", "");
                            break;

                        case 4:

                            flag = true;

                            if ("0".equals(RunningConfig.getConfigEngine(getActivity()).getWorkerState())) {
                                mHeadVp.setVisibility(View.VISIBLE);
                            } else {
                                mHeadVp.setVisibility(View.GONE);
                                mFinishOrderTv.setVisibility(View.GONE);
                                mOrdetMoneyTv.setVisibility(View.GONE);
                                loadListData(false, searchText, "");
                            }
                            mHeadVp.setDisplayedChild(0);
                            mTaskListAdapter1.setPayedMoney(false);
                            et_task_search.setText("");
                            queryType = 0;
                            loadListData(false, "", "");
                            break;

                        // Any other index only resets state and loads nothing. The next load then
                        // sends queryType 3.
                        default:
                            queryType = 0;
                            mTaskListAdapter1.setPayedMoney(false);
                            break;
                    }

                }
            });

            mTaskListAdapter1.setPayedMoney(isPayedMoney);
            // Refresh time is stored under the key "task" and shown in the header. Footer pulls
            // are off, so only a header pull triggers onHeaderRefresh.
            mPullToRefreshView.setTimePullRefreshKey("task");
            mPullToRefreshView.setShowRefreshTime(true);
            mPullToRefreshView.setOnHeaderRefreshListener(this);
            mPullToRefreshView.setFooterCanRefresh(false);
            Log.e("TAG", "mListEntitys=====" + mListEntitys);
            mFragListView.setAdapter(mTaskListAdapter1);

            // Retry from the loading view clears the search box and reloads without a filter.
            mRefreshView.setRefreshListener(new RefreshView.RefreshListener() {

                @Override
                public void onRefreshListener() {
                    Log.e("info", "工单1");
                    et_task_search.setText("");
                    loadListData(false, "", "");
                }
            });

            // The weather request runs independently of the list requests. It is started before
            // the map is cleared and before the first list load.
            loadWeatherData();
            mListEntitys.clear();
            // Reads the search field of the header that was just inflated, so the first load uses
            // whatever it holds at this point.
            searchText = et_task_search.getText().toString().trim().replaceAll(" ", "");
            // For state "0" the first list load is issued from loadBroadCastData's callback
            // instead of directly here.
            if ("0".equals(RunningConfig.getConfigEngine(getActivity()).getWorkerState())) {
                loadBroadCastData();
            } else {
                mHeadVp.setVisibility(View.GONE);
                mFinishOrderTv.setVisibility(View.GONE);
                mOrdetMoneyTv.setVisibility(View.GONE);
                loadListData(false, searchText, "");
            }
        }
        return mFragView;
    }

    /**
     * Reloads only when the fragment becomes visible after it is attached and MainActivity has set
     * its reload flag. The flag is cleared first, so one request to reload gives one load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null && ((MainActivity) getActivity()).isReloadTaskList()) {
            ((MainActivity) getActivity()).setReloadTaskList(false);
            searchText = et_task_search.getText().toString().trim().replaceAll(" ", "");
            loadListData(false, searchText, "");
        }

    }

    @Override
    public void onDestroyView() {
        // The cached view is removed from its container so that onCreateView can return it again
        // and attach it to a new parent, since a View can have only one parent.
        super.onDestroyView();
        ((ViewGroup) getView().getParent()).removeView(getView());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An empty map is left in place, not nulled. A non-empty map is cleared and then dropped.
        if (mListEntitys != null && !mListEntitys.isEmpty()) {
            mListEntitys.clear();
            mListEntitys = null;
        }

        // Dropping the cached view makes the next onCreateView build and wire everything again.
        mFragView = null;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull mode (isAddMore = true) skips the loading overlay and ends with
        // onHeaderRefreshComplete.
        Log.e("info", "工单2");
        et_task_search.setText("");
        loadListData(true, "", "");
    }

    /**
     * isAddMore marks a pull-to-refresh load: it keeps the RefreshView states out of the way
     * except for a status error, and closes the pull header at the end. search and selectedDate
     * may be empty strings for no filter.
     */
    public void loadListData(final boolean isAddMore, String search, String selectedDate) {
        // Totals are cleared first, so they stay empty unless the new result has orders.
        mFinishOrderTv.setText("");
        mOrdetMoneyTv.setText("");
        // Default case: the user id is sent as the sub-worker id, and the worker id comes from the
        // config. For state "0" the sub-worker id becomes "0" and the user's own id is sent as the
        // worker id. For example, user 42 in state "0" sends "0" and 42.
        String subWorkerId = mUserBean.getId() + "";
        long workerId = RunningConfig.getConfigEngine(getActivity()).getWorkerID();
        if ("0".equals(RunningConfig.getConfigEngine(getActivity()).getWorkerState())) {
            subWorkerId = "0";
            workerId = mUserBean.getId();
        }
        if (!isAddMore) {
            mRefreshView.startLoading();
        }
        // queryType is read when the request is built, so callers must set it before calling.
        HttpEngine.getHttpEngine(getActivity()).requestOrderListDataSearch(selectedDate, subWorkerId, queryType + 3, search, workerId, RunningConfig
                .getConfigEngine
                (getActivity()).getToken(), new HttpEngine.HttpEngineListener() {

            @Override
            public void requestCallBack(final Object data, final String resultCode, int requestCode) {
                // Results that arrive after the fragment is detached are dropped. Views are
                // touched only inside runOnUiThread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            OrderListReqBean bean = (OrderListReqBean) data;
                            Log.e("TAG", "bean=======" + bean);
                            if ("http_resp_ok".equals(resultCode)) {
                                if (bean != null) {
                                    // Status 0 is the only success case. Any other status shows
                                    // the server's error text in the RefreshView, even in pull
                                    // mode.
                                    if (bean.getStatus() == 0) {
                                        if (!isAddMore) {
                                            mRefreshView.endLoading();
                                        }
                                        // An empty result also clears the list and refreshes the
                                        // adapter, so old orders never stay on screen under a new
                                        // query.
                                        if (bean.getOrderInfo().getM().values() == null || bean.getOrderInfo().getM().values().isEmpty()) {
                                            mListEntitys.clear();
                                            mTaskListAdapter1.notifyDataSetChanged();
                                            if (!isAddMore) {
                                                mRefreshView.endLoadingNoData(getString(R.string.str_tip_nullfinishtask));
                                            }
                                        } else {

                                            // orderCountLabel is assigned only by tabs 1 and 2, so it prefixes
                                            // the finished-order count with whatever label the
                                            // last of those tabs set.
                                            mFinishOrderTv.setText(orderCountLabel + bean.getOrderInfo().getTotalOrder());
                                            // The money line is made of two string resources
                                            // around the amount.
                                            mOrdetMoneyTv.setText(getString(R.string.str_task_head_ordermoney) + bean.getOrderInfo().getGivenMoney() +
                                                    getString(R.string.str_yuan));
                                            mListEntitys.clear();
                                            // putAll copies in the server map's iteration order,
                                            // and that order becomes the section order.
                                            mListEntitys.putAll(bean.getOrderInfo().getM());
                                            Log.e("info", "11"+flag);
                                            mTaskListAdapter1.notifyDataSetChanged();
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

                            // Runs on every path, including errors, so a pull header never stays
                            // open.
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
     * Requests today's weather for the user's city once per view build and writes a single line
     * into the header.
     */
    private void loadWeatherData() {
        if (getActivity() != null) {
            Log.e("TAG", "天气1");
            String city = mUserBean.getCity();
            // Every occurrence of the character 市 is removed. An empty or null city is passed on
            // unchanged.
            if (StringUtils.isNotEmpty(city)) {
                city = city.replace("市", "");
            }
            HttpEngine.getHttpEngine(getActivity()).requestWeatherData(city, RunningConfig.getConfigEngine(getActivity()).getToken(), new
                    HttpEngine
                    .HttpEngineListener() {

                @Override
                public void requestCallBack(Object data, String resultCode, int requestCode) {
                    if (getActivity() != null) {
                        WeatherReqBean bean = (WeatherReqBean) data;
                        // Anything other than status 0 with a full chain down to today's data
                        // leaves the weather text as it is.
                        if (bean != null && bean.getStatus() == 0) {
                            if (bean.getWeatherInfo() != null && bean.getWeatherInfo().getRetData() !=
                                    null && bean.getWeatherInfo().getRetData().getToday() != null) {
                                WeatherInfoBean.WeatherItemInfo info = bean.getWeatherInfo().getRetData().getToday();
                                // Date, type, temperature range and wind, separated by full-width
                                // spaces. A low of 10 and a high of 18 give "10-18".
                                mWeatherStr = info.getDate() + "　" + info.getType() + "　" + info.getLowtemp() + "-" + info.getHightemp() + "　" +
                                        info.getFengli();
                                // The callback is not wrapped in runOnUiThread here, so the text
                                // is set through post on the view.
                                mWeatherTv.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (!StringUtils.isBlank(mWeatherStr)) {
                                            mWeatherTv.setVisibility(View.VISIBLE);
                                            mWeatherTv.setText(mWeatherStr);
                                        } else {
                                            mWeatherTv.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_GOTOTAKINOF) {
            // Only RESULT_OK from the detail page clears the search box and reloads without a
            // filter. Any other result leaves the list as it is.
            if (resultCode == Activity.RESULT_OK) {
                et_task_search.setText("");
                loadListData(false, "", "");
            }

        }
    }

    /**
     * Called from onCreateView only for workers in state "0". It fetches one broadcast for the
     * user's id and, if there is one, shows it before the list is loaded.
     */
    public void loadBroadCastData() {

        HttpEngine.getHttpEngine(getActivity()).requestBroadCastData(mUserBean.getId(), new HttpEngine.HttpEngineListener() {

            @Override
            public void requestCallBack(final Object data, final String resultCode, int requestCode) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // data is cast before resultCode is checked, so a non-null object of
                            // another type would fail on this cast.
                            final NewBroadCastBean bean = (NewBroadCastBean) data;
                            if ("http_resp_ok".equals(resultCode)) {
                                if (bean != null) {
                                    if (bean.getStatus() == 0) {
                                        // An id of -1 means there is nothing to show, so the list
                                        // loads without a dialog.
                                        if (bean.getBroadcastId() != -1) {
                                            final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                                            builder.setMessage(bean.getContent());
                                            builder.setTitle("咖咖通知");
                                            // Both buttons do the same thing: close the dialog,
                                            // reload with the saved searchText and mark the
                                            // broadcast read.
                                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    loadListData(false, searchText, "");
                                                    setReadMsg(bean.getBroadcastId() + "");

                                                }
                                            });

                                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    loadListData(false, searchText, "");
                                                    setReadMsg(bean.getBroadcastId() + "");

                                                }
                                            });
                                            builder.create().show();
                                        } else {
                                            loadListData(false, searchText, "");
                                        }
                                    }
                                    loadListData(false, searchText, "");
                                }
                                loadListData(false, searchText, "");
                            }
                            loadListData(false, searchText, "");
                        }
                    });
                }
            }
        });
    }

    /**
     * Marks a broadcast read for the current user. The response is received but not used.
     */
    private void setReadMsg(String broadcastId) {
        HttpEngine.getHttpEngine(getActivity()).requestReadBroadCast(broadcastId, mUserBean.getId(), new HttpEngine.HttpEngineListener() {

            @Override
            public void requestCallBack(final Object data, final String resultCode, int requestCode) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                        }
                    });
                }
            }
        });
    }

}
