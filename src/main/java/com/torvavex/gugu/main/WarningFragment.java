/*
 * Shows a screen of warning rows, each a JListItemView whose right text holds a count from the
 * server, and opens WarningActivity with a type code when a counted row is tapped. The root view
 * is inflated once into mFragView and reused by later onCreateView calls until onDestroy clears
 * it. When the stored worker state is "0", init first asks for a broadcast, may show it in a
 * dialog, and then requests the counts; otherwise it requests the counts directly. Each HTTP
 * answer is handled on the UI thread and ignored once getActivity() returns null.
 */
package com.torvavex.gugu.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torvavex.gugu.R;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.NewBroadCastBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.entity.WarnBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.more.LoginActivity;
import com.torvavex.gugu.more.WarningActivity;
import com.torvavex.gugu.page.JListItemView;
import com.torvavex.gugu.view.custom.CustomDialog;
import com.torvavex.gugu.view.custom.NotifyEngine;

public class WarningFragment extends Fragment implements View.OnClickListener {
	private JListItemView mAcceptPwLTV; // 接订单
	private JListItemView mAppointmentPwLTV;// 预约
	private JListItemView mReceiptPwLTV;// 收货
	private JListItemView mReappointPwLTV; // 再次预约
	private JListItemView mLatePwLTV; // 迟到
	private JListItemView mSignPwLTV; // 补签到
	private JListItemView mSign1PwLTV; // 签到
	private JListItemView mTomorrowPwLTV; // 明天
	private UserBean mUserBean;
	private NotifyEngine mNotifyEngine;
	/**
	 * Root view kept across onCreateView calls; onDestroyView detaches it from its parent and
	 * onDestroy drops it, so the next creation inflates a new one.
	 */
	private View mFragView;
	/**
	 * Intent extra key under which onClick passes the tapped row's type code, "10" to "14".
	 */
	public static final String KEY_TYPE = "key_type";

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation, view lookup and the first requests happen only when no cached view exists, so
		// a recreated view hierarchy gets the same rows with their last counts and no new request.
		if (mFragView == null) {
			mFragView = inflater.inflate(R.layout.fragment_warn_view, null);
			init();
			loadWarnData();
			
		}
		return mFragView;
	}

	/**
	 * Must run after mFragView is inflated, since every row lookup reads from it and the listener
	 * calls below need each row to exist in the layout.
	 */
	private void init() {
		mUserBean = RunningConfig.getConfigEngine(getActivity()).getUserInfo();
		mNotifyEngine = new NotifyEngine(getActivity());
		mAcceptPwLTV = (JListItemView) mFragView
				.findViewById(R.id.warn_accept_liv);
		mAppointmentPwLTV = (JListItemView) mFragView
				.findViewById(R.id.warn_appointment_liv);

		mReceiptPwLTV = (JListItemView) mFragView
				.findViewById(R.id.warn_receipt_liv);
		mReappointPwLTV = (JListItemView) mFragView
				.findViewById(R.id.warn_reappoint_liv);
		mLatePwLTV = (JListItemView) mFragView
				.findViewById(R.id.warn_late_liv);
		mSignPwLTV = (JListItemView) mFragView
				.findViewById(R.id.warn_sign_liv);
		mSign1PwLTV = (JListItemView) mFragView
				.findViewById(R.id.warn_sign1_liv);
		mTomorrowPwLTV = (JListItemView) mFragView
				.findViewById(R.id.warn_tomorrow_liv);

		mAcceptPwLTV.setOnClickListener(this);
		mAppointmentPwLTV.setOnClickListener(this);
		mReceiptPwLTV.setOnClickListener(this);
		mReappointPwLTV.setOnClickListener(this);
		mLatePwLTV.setOnClickListener(this);
		mSignPwLTV.setOnClickListener(this);
		mSign1PwLTV.setOnClickListener(this);
		mTomorrowPwLTV.setOnClickListener(this);

		// Worker state "0" takes the broadcast path, which itself ends by requesting the counts,
		// so both branches refresh the rows.
		if ("0".equals(RunningConfig.getConfigEngine(getActivity()).getWorkerState())) {
			loadBroadCastData();
		}else {
			loadWarnData();
		}
	}

	/**
	 * The two ids sent depend on the worker state: with user id 57 and state "0" it sends sub
	 * worker "0" and worker "57"; with any other state it sends sub worker "57" and the configured
	 * worker id, for example "12".
	 */
	public void loadWarnData() {
		String subWorkerId = "" + mUserBean.getId();
		long workerId = RunningConfig.getConfigEngine(getActivity()).getWorkerID();
		if ("0".equals(RunningConfig.getConfigEngine(getActivity()).getWorkerState())) {
			subWorkerId = "0";
			workerId = mUserBean.getId();
		}

		HttpEngine.getHttpEngine(getActivity()).requestWarningData(subWorkerId, "" + workerId, new HttpEngine.HttpEngineListener() {

			@Override
			public void requestCallBack(final Object data, final String resultCode,
					int requestCode) {
				// The view updates must run on the UI thread. As in the other callbacks here, the
				// answer is dropped once the fragment is detached.
				if (getActivity() == null) {
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						WarnBean bean = (WarnBean) data;
						if ("http_resp_ok".equals(resultCode)) // 请求成功
						{
							if (bean != null) {
								// Status 0 fills the five counted rows from T10 to T14, each
								// wrapped in brackets, so a count of 3 shows as "(3)"; the accept,
								// receipt and sign rows get no count. Any other status shows the
								// server's error text.
								if (bean.getStatus() == 0) {
									mAppointmentPwLTV.setRightText("("+bean.getOrderNums().getT10()+")");
									mReappointPwLTV.setRightText("("+bean.getOrderNums().getT11()+")");
									mLatePwLTV.setRightText("("+bean.getOrderNums().getT12()+")");
									mSign1PwLTV.setRightText("("+bean.getOrderNums().getT13()+")");
									mTomorrowPwLTV.setRightText("("+bean.getOrderNums().getT14()+")");
									
								} else {
									Toast.makeText(getActivity(),
											bean.getErrorDescription(),
											Toast.LENGTH_SHORT).show();
								}

							} else {
								// A successful result code with no parsed bean shows a generic
								// failure tip.
								Toast.makeText(getActivity(),
										R.string.str_tips_resetpw_fail,
										Toast.LENGTH_SHORT).show();
							}
						} else if (resultCode == "http_resp_nonet") {
							Toast.makeText(getActivity(),
									R.string.str_tips_nonet,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(),
									R.string.str_tips_serviceerro,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

	/**
	 * Logs out by clearing the logged-in flag and the token, opening the login screen and
	 * finishing the host activity; does nothing when the fragment is detached.
	 */
	private void exitToLogin() {
		if (getActivity() != null) {
			RunningConfig.getConfigEngine(getActivity()).setLogined(false);
			RunningConfig.getConfigEngine(getActivity()).setToken("");
			startActivity(new Intent(getActivity(), LoginActivity.class));
			getActivity().finish();
		}
	}

	@Override
	public void onDestroyView() {
		// The cached view is reused on the next onCreateView, so it is removed from its old parent
		// here; adding a view that still has a parent to a new container throws
		// IllegalStateException.
		super.onDestroyView();
		((ViewGroup) getView().getParent()).removeView(getView());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mFragView = null;
	}

	@Override
	public void onClick(View v) {
		// Type codes match the count fields: row "10" shows T10, and so on up to "14". The accept,
		// receipt and sign rows have no action.
		if (v == mAcceptPwLTV) {
		} else if (v == mAppointmentPwLTV) {
			Intent intent = new Intent(getActivity(), WarningActivity.class);
			intent.putExtra(KEY_TYPE, "10");
			startActivity(intent);
		} else if (v == mReceiptPwLTV) {

		} else if (v == mReappointPwLTV) {
			Intent intent = new Intent(getActivity(), WarningActivity.class);
			intent.putExtra(KEY_TYPE, "11");
			startActivity(intent);
		} else if (v == mLatePwLTV) {
			Intent intent = new Intent(getActivity(), WarningActivity.class);
			intent.putExtra(KEY_TYPE, "12");// 设置下标为12
			startActivity(intent);
		} else if (v == mSignPwLTV) {

		} else if (v == mSign1PwLTV) {
			Intent intent = new Intent(getActivity(), WarningActivity.class);
			intent.putExtra(KEY_TYPE, "13");// 设置下标为13
			startActivity(intent);
		} else if (v == mTomorrowPwLTV) {
			Intent intent = new Intent(getActivity(), WarningActivity.class);
			intent.putExtra(KEY_TYPE, "14");// 设置下标为14
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	
	/**
	 * Asks the server for a broadcast for this user; a broadcast id of -1 means there is none to
	 * show.
	 */
	public void loadBroadCastData() {
		HttpEngine.getHttpEngine(getActivity()).requestBroadCastData(mUserBean.getId(),new HttpEngine.HttpEngineListener() {
			
			@Override
			public void requestCallBack(final Object data, final String resultCode,
					int requestCode) {
				if(getActivity()!= null){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							final NewBroadCastBean bean = (NewBroadCastBean) data;
							if ("http_resp_ok".equals(resultCode)) {
								
								if (bean != null) {
									if (bean.getStatus() == 0) {
										
										// Either dialog button closes the dialog, refreshes the
										// counts and reports the broadcast as read, so a shown
										// broadcast is marked read whichever button is pressed.
										if (bean.getBroadcastId() != -1) {
											CustomDialog.Builder builder = new CustomDialog.Builder(
													getActivity());
											builder.setMessage(bean.getContent());
											builder.setTitle("咕咕通知");
											builder.setPositiveButton("确定",
													new android.content.DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															loadWarnData();
															setReadMsg(""+bean.getBroadcastId());
														}
													});

											builder.setNegativeButton("取消",
													new android.content.DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															loadWarnData();
															setReadMsg(""+bean.getBroadcastId());
														}
													});

											builder.create().show();
										}
										
									}
								}
							}
							// Runs for every answer, successful or not, so the counts are
							// requested even when no dialog appears; when a dialog is shown, its
							// buttons request them again.
							loadWarnData();
						}
					});
				}
			}
		});
	}
	
	/**
	 * Sends the read notice for one broadcast. The answer is not used: the callback only checks
	 * that the fragment is still attached.
	 */
	private void setReadMsg(String broadcastId) {
		HttpEngine.getHttpEngine(getActivity()).requestReadBroadCast(broadcastId,mUserBean.getId(),new HttpEngine.HttpEngineListener() {
			
			@Override
			public void requestCallBack(final Object data, final String resultCode,
					int requestCode) {
				if(getActivity() != null){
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
