/*
 * Shows a searchable, section-grouped list of orders of one type, taken from the "key_type" extra,
 * with a weather line in a list header, and opens a task detail screen for a tapped order. init
 * builds the adapter over the shared LinkedHashMap mListEntitys, inflates the header with the
 * search box, date-picker button and weather text, then starts the weather and list requests.
 * Every list reload goes through loadListData: search button, date selection, pull header, retry
 * view, initial load or a returning detail screen. Its UI-thread callback replaces the map
 * contents and notifies the adapter. The static searchText keeps the last trimmed query so date
 * searches reuse it.
 */
package com.torvavex.gugu.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.OrderItemBean;
import com.torvavex.gugu.entity.OrderListReqBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.entity.WeatherInfoBean;
import com.torvavex.gugu.entity.WeatherReqBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.model.WarnListAdapter;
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

public class WarningActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {

	private String mWeatherStr;
	/** 天气信息 */
	private TextView mWeatherTv;
	private TextView mFinishOrderTv;
	private TextView mOrdetMoneyTv;
	/** 头部ViewFlipper */
	private ViewFlipper mHeadVp;
	/** 列表信息 */
	private Map<String, ArrayList<OrderItemBean>> mListEntitys;
	private WarnListAdapter mWarnListAdapter;
	private PullToRefreshView mPullToRefreshView;
	private RefreshView mRefreshView;
	/**
	 * Time of the last opened detail screen; taps within Constants.DOUBLECLICKTIME of it do not
	 * open another.
	 */
	private long mDoubleClickTime;
	private PinnedHeaderListView mFragListView;
	private UserBean mUserBean;
	/**
	 * Request code that lets onActivityResult recognise the return from TaskInfoActivity.
	 */
	private final int REQ_GOTOTAKINOF = 1281;
	private boolean isPayedMoney = false;
	private int queryType = -1;
	private Button mTaskSearch;
	public EditText et_task_search;
	private ImageView mTaskTimeSearch;
	public static String searchText;
	private String pay;
	private boolean flag = false;
	private int type;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		setTitleValue(R.string.str_return, R.string.str_warninfo, null);
		setMainView(R.layout.fragment_task_view);
		init();
	}

	private void init() {
		String stringExtra = getIntent().getStringExtra("key_type");
		// The launching intent must carry "key_type" as a decimal string; Integer.parseInt throws
		// NumberFormatException if it is missing or not numeric. The value is sent as the type in
		// every list request.
		type = Integer.parseInt(stringExtra);
		mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
		// 列表
		mListEntitys = new LinkedHashMap<String, ArrayList<OrderItemBean>>();
		mWarnListAdapter = new WarnListAdapter(flag,getApplicationContext(), mListEntitys, new WarnListAdapter.OnWarnTaskLvItemListener() {
			@Override
			public void onWarnItemClickListener(int section, int position) {
				// Collects the map keys in iteration order so section index n picks the n-th key.
				// For example, keys [A, B] and section 1 give the orders under B.
				Iterator iter = mListEntitys.entrySet().iterator();
				ArrayList<String> times = new ArrayList<>();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String time = (String) entry.getKey();
					times.add(time);
				}
				ArrayList<OrderItemBean> orders = mListEntitys.get(times.get(section));

				// Opens the detail screen only when the double-click interval has passed and the
				// order is not a sub-order. A sub-order shows a notice dialog instead, and a fast
				// repeat tap on a normal order does nothing.
				if (System.currentTimeMillis() - mDoubleClickTime > Constants.DOUBLECLICKTIME && !orders.get(position).isSonOrder()) {
					mDoubleClickTime = System.currentTimeMillis();
					Log.e("info", "工号6===" + orders.get(position).getOrderId());
					Intent intent = new Intent(WarningActivity.this, TaskInfoActivity.class);
					intent.putExtra("task_orderid", orders.get(position).getOrderId());
					startActivityForResult(intent, REQ_GOTOTAKINOF);
				} else if(orders.get(position).isSonOrder()){
					new NotifyEngine(WarningActivity.this).showDialog("友情提示", "该工单为空跑或二次上门，不可操作！", "确定", "", new NotifyEngine.DialogClickListener() {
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

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_task_refresh_view);
		mRefreshView = (RefreshView) findViewById(R.id.refresh_task_view);

		// 1.初始化头部
		mFragListView = (PinnedHeaderListView) findViewById(R.id.fragment_task_listview);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout mResidentView = (LinearLayout) inflater.inflate(R.layout.item_search_weather, null);
		mWeatherTv = (TextView) mResidentView.findViewById(R.id.task_head_weather_tv);
		mFinishOrderTv = (TextView) mResidentView.findViewById(R.id.task_head_ordernum_tv);
		mOrdetMoneyTv = (TextView) mResidentView.findViewById(R.id.task_head_ordermoney_tv);
		et_task_search = (EditText) mResidentView.findViewById(R.id.et_task_search);
		mTaskSearch = (Button) mResidentView.findViewById(R.id.btn_task_search);
		mHeadVp = (ViewFlipper) mResidentView.findViewById(R.id.task_head_vp);
		mTaskTimeSearch = (ImageView) mResidentView.findViewById(R.id.img_time_search);
		// The inflated header becomes the list's first row and scrolls with it, so the search and
		// weather views live inside the list.
		mFragListView.addHeaderView(mResidentView);
		mTaskSearch.setOnClickListener(this);
		mTaskTimeSearch.setOnClickListener(this);
		// 2.初始化列表
		mWarnListAdapter.setPayedMoney(isPayedMoney);
		mPullToRefreshView.setTimePullRefreshKey("task");
		mPullToRefreshView.setShowRefreshTime(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setFooterCanRefresh(false);
		mFragListView.setAdapter(mWarnListAdapter);

		// 刷新
		mRefreshView.setRefreshListener(new RefreshView.RefreshListener() {

			@Override
			public void onRefreshListener() {
				// The retry view clears the search box and reloads with an empty query.
				et_task_search.setText("");
				loadListData(false, "", "");
			}
		});

		// 3.初始化数据
		loadWeatherData();
		mListEntitys.clear();
		// Spaces are removed inside the query as well as at its ends, so "ab c" is sent as "abc".
		searchText = et_task_search.getText().toString().trim().replaceAll(" ", "");
		mHeadVp.setVisibility(View.GONE);
		mFinishOrderTv.setVisibility(View.GONE);
		mOrdetMoneyTv.setVisibility(View.GONE);
		loadListData(false, searchText, "");
	}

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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_time_search:
				searchTime();
				break;
			case R.id.btn_task_search:
				searchText = et_task_search.getText().toString().trim().replaceAll(" ", "");
				loadListData(false, searchText, "");
				break;
			default:
				break;
		}
	}
	
	private void searchTime() {
		DateTimeSelectorDialogBuilder2 dialogBuilder = DateTimeSelectorDialogBuilder2.getInstance(this);
		dialogBuilder.setOnSaveListener2(new DateTimeSelectorDialogBuilder2.OnSaveListener2() {
			@Override
			public void onSaveSelectedDate(String selectedDate) {
				Calendar now = Calendar.getInstance();
				try {
					long selectedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(selectedDate).getTime();
					// Gives the difference between the chosen time and now in whole hours,
					// truncated toward zero. A time 3.5 hours ahead gives 3 and is searched, and
					// one 2 hours ago gives -2 and shows the invalid-time toast. One 30 minutes
					// ago gives 0 and is accepted. Values at or below -17810 get the same toast.
					int newlyTime = (int) ((selectedTime - now.getTimeInMillis()) / (1000 * 60 * 60));
					if (newlyTime > -17810) {
						if (newlyTime < 0) {
							Toast.makeText(WarningActivity.this.getApplicationContext(), "选择时间无效", Toast.LENGTH_LONG).show();
						} else {
							loadListData(false, searchText, selectedDate);
						}
					} else {
						Toast.makeText(WarningActivity.this.getApplicationContext(), "选择时间无效", Toast.LENGTH_LONG).show();
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		});
		dialogBuilder.show();
	}

	public void loadListData(final boolean isAddMore, String search, String selectedDate) {
		mFinishOrderTv.setText("");
		mOrdetMoneyTv.setText("");
		// The IDs sent depend on the stored worker state. With state "0", the user's id becomes
		// workerId and subWorkerId is "0". Otherwise the user's id goes as subWorkerId and
		// workerId comes from config. For example, user id 42 with state "0" sends subWorkerId "0"
		// and workerId 42.
		String subWorkerId = "" + mUserBean.getId();
		long workerId = RunningConfig.getConfigEngine(getApplicationContext()).getWorkerID();
		if ("0".equals(RunningConfig.getConfigEngine(getApplicationContext()).getWorkerState())) {
			subWorkerId = "0";
			workerId = mUserBean.getId();
		}

		if (!isAddMore) {
			// 显示刷新
			mRefreshView.startLoading();
		}

		// Sends the selected date, the IDs, the type from the intent, the query and the stored
		// token. The date is an empty string unless the call came from the date picker.
		HttpEngine.getHttpEngine(getApplicationContext()).requestOrderListDataSearch(selectedDate, subWorkerId, type, search, workerId, RunningConfig.getConfigEngine(getApplicationContext()).getToken(), new HttpEngine.HttpEngineListener() {

			@Override
			public void requestCallBack(final Object data, final String resultCode, int requestCode) {
				if (WarningActivity.this.getApplicationContext() == null) {
					return;
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						OrderListReqBean bean = (OrderListReqBean) data;
						if ("http_resp_ok".equals(resultCode)) {
							if (bean != null) {
								if (bean.getStatus() == 0) {
									if (!isAddMore) {
										mRefreshView.endLoading();
									}

									// A non-empty section map fills the header totals and replaces
									// the list. An empty one clears the list and, for a non-pull
									// load, shows the no-finished-task message.
									if (bean.getOrderInfo().getM().values() != null && !bean.getOrderInfo().getM().values().isEmpty()) {
										mFinishOrderTv.setText(pay + bean.getOrderInfo().getTotalOrder());
										mOrdetMoneyTv.setText(WarningActivity.this.getString(R.string.str_task_head_ordermoney) + bean.getOrderInfo().getGivenMoney() + WarningActivity.this.getString(R.string.str_yuan));

										mListEntitys.clear();
										mListEntitys.putAll(bean.getOrderInfo().getM());
										Log.e("info", "11" + flag);

										mWarnListAdapter.notifyDataSetChanged();

									} else {
										mListEntitys.clear();
										mWarnListAdapter.notifyDataSetChanged();
										if (!isAddMore) {
											mRefreshView.endLoadingNoData(getString(R.string.str_tip_nullfinishtask));
										}
									}
								} else {
									// A non-zero status shows the server's error text in the
									// RefreshView, even for a pull refresh.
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
						// A pull refresh ends by closing the header whatever the outcome, so the
						// header does not stay in its refreshing state after a response.
						if (isAddMore) {
							mPullToRefreshView.onHeaderRefreshComplete();
						}
					}
				});
			}
		});
	}

	private void loadWeatherData() {
		if (this == null) {
			return;
		}
		Log.e("TAG", "天气1");
		// The user's city has "市" removed before it is sent with the token to the weather request.
		String city = mUserBean.getCity();
		if (StringUtils.isNotEmpty(city)) {
			city = city.replace("市", "");
		}
		HttpEngine.getHttpEngine(this).requestWeatherData(city, RunningConfig.getConfigEngine(this).getToken(), new HttpEngine.HttpEngineListener() {

			@Override
			public void requestCallBack(Object data, String resultCode, int requestCode) {
				if (WarningActivity.this == null) {
					return;
				}
				WeatherReqBean bean = (WeatherReqBean) data;
				if (bean != null && bean.getStatus() == 0) {
					if (bean.getWeatherInfo() != null && bean.getWeatherInfo().getRetData() != null && bean.getWeatherInfo().getRetData().getToday() != null) {
						WeatherInfoBean.WeatherItemInfo info = bean.getWeatherInfo().getRetData().getToday();
						mWeatherStr = info.getDate() + "　" + info.getType() + "　" + info.getLowtemp() + "-" + info.getHightemp() + "　" + info.getFengli();
						// Posted to the text view so the visibility and text change run on the UI
						// thread; a blank string hides the view.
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
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return from the detail screen clears the search box and reloads the
		// unfiltered list.
		if (requestCode == REQ_GOTOTAKINOF && resultCode == Activity.RESULT_OK) {
			et_task_search.setText("");
			loadListData(false, "", "");
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Log.e("info", "工号2");
		et_task_search.setText("");
		// A pull refresh drops the current query and reloads with isAddMore true, so loading is
		// shown in the pull header rather than the RefreshView.
		loadListData(true, "", "");
	}
}
