/*
 * Shows the orders a worker can grab, fetched from the server, and lets the worker open an order's
 * details or claim it. onCreateView builds the view tree once and keeps it in mFragView, so later
 * calls return the same view. loadListData refills mListEntitys, the list the adapter reads, and
 * signals progress through either the full-screen RefreshView or the pull-down header, chosen by
 * isAddMore. gainTheOrder posts a claim; on success it fires two notification requests and shows a
 * dialog that reloads this list or switches MainActivity to the task list. Every network reply is
 * moved to the UI thread and dropped once the fragment has no activity.
 */
package com.torvavex.gugu.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.app.Constants;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.BaseBean;
import com.torvavex.gugu.entity.OrderItemBean;
import com.torvavex.gugu.entity.OrderListBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.model.GainListAdapter;
import com.torvavex.gugu.more.OrderInfoActivity;
import com.torvavex.gugu.view.custom.NotifyEngine;
import com.torvavex.gugu.view.custom.PullToRefreshView;
import com.torvavex.gugu.view.custom.RefreshView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 抢单列表
 */
public class GainFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener{
	
	/**
	 * Read once, when the view is first built; the id, mobile and name from it go into every
	 * request below.
	 */
	private UserBean mUserBean;
	private ListView mFragListView;
	private GainListAdapter mGainListAdapter;
	/**
	 * The adapter holds this same list object, so loads clear and refill it in place and then call
	 * notifyDataSetChanged rather than assigning a new list.
	 */
	private List<OrderItemBean> mListEntitys;
	private View mFragView;
	private RefreshView mRefreshView;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Time of the last item tap that was accepted; taps closer to it than
	 * Constants.DOUBLECLICKTIME are ignored.
	 */
	private long mDoubleClickTime;
	private NotifyEngine mNotifyEngine;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Everything is set up only while mFragView is null, so recreating the view after
		// onDestroyView reuses the built view without a new load; onDestroy nulls it so the next
		// creation starts fresh.
		if(mFragView == null){
			mUserBean = RunningConfig.getConfigEngine(getActivity()).getUserInfo();
			mListEntitys = new ArrayList<OrderItemBean>();
			mNotifyEngine = new NotifyEngine(getActivity());
			mGainListAdapter = new GainListAdapter(getActivity(), mListEntitys, new GainListAdapter.OnGainLvItemListener() {
				@Override
				public void onItemClickListener(int position) {
					// If DOUBLECLICKTIME were 1000 and the last accepted tap came at 5000 ms, a
					// tap at 5600 is dropped, while one at 6200 opens the details and becomes the
					// new reference time.
					if(System.currentTimeMillis()-mDoubleClickTime>Constants.DOUBLECLICKTIME){
						mDoubleClickTime = System.currentTimeMillis();
						Intent infoIntent = new Intent(getActivity(), OrderInfoActivity.class);
						infoIntent.putExtra("orderid", mListEntitys.get(position).getOrderId());
						// false tells the detail screen that this order is not a finished task.
						infoIntent.putExtra("ishistory", false);//是否已完成任务
						startActivity(infoIntent);
					}
				}
				@Override
				public void onBtnClickListener(int position) {
					// The claim button has no double-tap guard, unlike item clicks.
					gainTheOrder(mListEntitys.get(position));
				}
			});
			// Inflated without a parent; onDestroyView removes it from its parent so the same view
			// can be attached again.
			mFragView = inflater.inflate(R.layout.fragment_gain_view, null);
			mPullToRefreshView = (PullToRefreshView)mFragView.findViewById(R.id.pull_gain_refresh_view); 
			mRefreshView = (RefreshView)mFragView.findViewById(R.id.refresh_gain_view);
			mRefreshView.setRefreshListener(new RefreshView.RefreshListener() {
				@Override
				public void onRefreshListener() {
					loadListData(false);
				}
			});
			mFragListView = (ListView)mFragView.findViewById(R.id.fragment_gain_listview);
			mFragListView.setAdapter(mGainListAdapter);
			mPullToRefreshView.setTimePullRefreshKey("gain");
			// Only the header pull is enabled, so isAddMore being true always means a header
			// refresh, never paging.
			mPullToRefreshView.setFooterCanRefresh(false);
			mPullToRefreshView.setShowRefreshTime(true);
			mPullToRefreshView.setOnHeaderRefreshListener(this);
			// The first load uses the full-screen loading state.
			loadListData(false);
		}
		return mFragView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup)getView().getParent()).removeView(getView());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mListEntitys!=null&&!mListEntitys.isEmpty()){
			mListEntitys.clear();
			mListEntitys = null;
		}
		mFragView = null;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Passes true so the RefreshView is left alone and only the pull header is closed when the
		// reply comes.
		loadListData(true);
	}

	/**
	 * 加载抢单列表数据
	 */
	public void loadListData(final boolean isAddMore){
		// With isAddMore false, mRefreshView shows the loading and end states; with true, only the
		// header is completed at the end of the callback.
		if(!isAddMore){
			mRefreshView.startLoading();
		}
		HttpEngine.getHttpEngine(getActivity()).requestGainListData(mUserBean.getId()+"", RunningConfig.getConfigEngine(getActivity()).getToken(), new HttpEngine.HttpEngineListener() {
			@Override
			public void requestCallBack(final Object data,final String resultCode,int requestCode) {
				// The reply can arrive after the fragment is detached; getActivity() is then null
				// and the reply is dropped.
				if(getActivity()!=null){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							final OrderListBean orderListBean = (OrderListBean)data;
							if("http_resp_ok".equals(resultCode)){
								if(orderListBean!=null){
									// Status 0 means success; any other status shows the server's
									// error description.
									if(orderListBean.getStatus()==0){
										if(!isAddMore){
											mRefreshView.endLoading();
										}
										// A non-empty list replaces the current content wholesale;
										// an empty one leaves the old entries in mListEntitys and
										// shows the no-orders tip.
										if(orderListBean.getOrderList()!=null&&!orderListBean.getOrderList().isEmpty()){
											mListEntitys.clear();
											mListEntitys.addAll(orderListBean.getOrderList());
											mGainListAdapter.notifyDataSetChanged();
										}else{
											mRefreshView.endLoadingNoData(getString(R.string.str_tip_nullgain));
										}
									}else{
										mRefreshView.endLoadingNoData(orderListBean.getErrorDescription());
									}
								}else{
									if(!isAddMore){
										mRefreshView.endLoadingNoData();
									}
								}
								
							}else{
								// A no-network result gets its own prompt; every other failure
								// shows the generic no-data state.
								if(resultCode == "http_resp_nonet"){
									if(!isAddMore){
										mRefreshView.endLoadingNoNet();
									}
								}else{
									if(!isAddMore){
										mRefreshView.endLoadingNoData();
									}
								}
							}
							// The header is closed for every outcome of a pull refresh, success or
							// not.
							if(isAddMore){
								mPullToRefreshView.onHeaderRefreshComplete();
							}
						}
					});
				}
			}
		});
	}
	
	/**
	 * 抢单
	 */
	private void gainTheOrder(final OrderItemBean orderItemBean){
		// Progress dialog that the reply's UI-thread runnable dismisses before handling anything.
		mNotifyEngine.showHttpDialog("");
		HttpEngine.getHttpEngine(getActivity()).requestOrderTheGainData(mUserBean.getId()+"", orderItemBean.getOrderId()+"", RunningConfig.getConfigEngine(getActivity()).getToken(), new HttpEngine.HttpEngineListener() {
			@Override
			public void requestCallBack(final Object data,final String resultCode,int requestCode) {
				if(getActivity()!=null){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mNotifyEngine.disMissHttpDialog();
							// Null data after an ok code leads to the server-error dialog below.
							BaseBean resultBean = (BaseBean)data;
							if("http_resp_ok".equals(resultCode)){
								if(resultBean!=null){
									// Claim accepted: a worker notice and a customer notice are
									// both sent, their replies ignored, and the success dialog
									// opens without waiting for them.
									if(resultBean.getStatus()==0){
										//在调用接口成功的时候发送客户，技工通信信息
										if(getActivity()!=null){
											//接单通知
											HttpEngine.getHttpEngine(getActivity()).requestNotifWorkerData(mUserBean.getMobile(), orderItemBean.getOrderNum(), orderItemBean.getCustomerName(), orderItemBean.getMobile(), RunningConfig.getConfigEngine(getActivity()).getToken(), new HttpEngine.HttpEngineListener() {
												@Override
												public void requestCallBack(Object data, final String resultCode,int requestCode) {
												}
											});
											// The worker nickname is the master string alone when
											// the name is blank, else the name's first character
											// plus it, so a name of "Abc" gives "A" followed by
											// the master string.
											HttpEngine.getHttpEngine(getActivity()).requestNotifCustomerData(
													mUserBean.getMobile(), //技工手机号
													orderItemBean.getMobile(), //客户手机号
													orderItemBean.getCatOneName(), //服务类型
													StringUtils.isBlank(mUserBean.getName()) 
													|| mUserBean.getName().length()<=0?""+getString(R.string.str_master)://技工昵称
													mUserBean.getName().substring(0,1)+""+getString(R.string.str_master), //技工昵称
													RunningConfig.getConfigEngine(getActivity()).getToken(), //token值
													new HttpEngine.HttpEngineListener() {
														
														@Override
														public void requestCallBack(Object data,
																final String resultCode, int requestCode) {
														}
													});
										}
										mNotifyEngine.showDialog(
												"恭喜你", 
												"恭喜你，抢单成功！\n请在任务列表中查看", 
												"任务列表", "继续抢单", 
												new NotifyEngine.DialogClickListener() {
													// Continue grabbing: flags MainActivity to reload
													// its task list later, then reloads this list with
													// the full-screen spinner.
													@Override
													public void clickRightBtn() {
														if(getActivity()!=null){
															((MainActivity)getActivity()).setReloadTaskList(true);
														}
														loadListData(false);
													}
													
													// Go to tasks: sets the same reload flag before
													// switching, so the task list shows the newly
													// claimed order.
													@Override
													public void clickLeftBtn() {
														if(getActivity()!=null){
															((MainActivity)getActivity()).setReloadTaskList(true);
															((MainActivity)getActivity()).goToTaskList();
														}
													}
												});
									}else{
										// Server refused the claim; the single button reloads the
										// list so it reflects the server's current state.
										mNotifyEngine.showDialog( 
												"抢单失败", "抢单失败", 
												"确定", "", 
												new NotifyEngine.DialogClickListener() {
													@Override
													public void clickRightBtn() {
													}
													
													@Override
													public void clickLeftBtn() {
														loadListData(false);
													}
												});
									}
								}else{
									// An ok code with an empty body is shown as a server error,
									// with no follow-up action.
									mNotifyEngine.showDialog(
											getString(R.string.str_tips_network_tile), 
											getString(R.string.str_tips_serviceerro), 
											getString(R.string.str_ok), "",
											new NotifyEngine.DialogClickListener() {
												@Override
												public void clickRightBtn() {
												}
												
												@Override
												public void clickLeftBtn() {
												}
											});
								}
								
							}else{
								// Both remaining dialogs only inform; neither reloads the list.
								if(resultCode == "http_resp_nonet"){
									mNotifyEngine.showDialog(
											getString(R.string.str_tips_network_tile), 
											getString(R.string.str_tips_nonet), 
											getString(R.string.str_ok), "",
											new NotifyEngine.DialogClickListener() {
												@Override
												public void clickRightBtn() {
												}
												
												@Override
												public void clickLeftBtn() {
												}
											});
								}else{
									mNotifyEngine.showDialog(
											getString(R.string.str_tips_network_tile), 
											getString(R.string.str_tips_serviceerro), 
											getString(R.string.str_ok), "",
											new NotifyEngine.DialogClickListener() {
												@Override
												public void clickRightBtn() {
												}
												
												@Override
												public void clickLeftBtn() {
												}
											});
								}
							}
						}
					});
				}
			}
		});
	}
}
