/*
 * Lists broadcast messages for the signed-in user and opens one in BroadCastActivity when tapped.
 * loadListData clears the list, requests it from the server for the user read from RunningConfig,
 * and fills the shared mListEntitys that the adapter displays. Its isAddMore flag picks the
 * feedback: false drives the RefreshView loading and empty states, while true leaves the
 * pull-to-refresh header to be closed when the reply arrives. The initial load, the header pull,
 * the RefreshView retry and the return from a message all reload the list. An edit mode toggles a
 * control bar and the adapter's selection mode.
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
import com.torvavex.gugu.entity.BroadCastBean;
import com.torvavex.gugu.entity.BroadCastListBean;
import com.torvavex.gugu.entity.UserBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.model.BroadCastListAdapter;
import com.torvavex.gugu.view.custom.NotifyEngine;
import com.torvavex.gugu.view.custom.PullToRefreshView;
import com.torvavex.gugu.view.custom.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class GGInfoActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

	private BroadCastListAdapter mListAdapter;
	private ListView mListView;
	private List<BroadCastBean> mListEntitys;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Time of the last accepted item tap, used to drop repeated taps.
	 */
	private long mDoubleClickTime;
	private UserBean mUserBean;
	private boolean isEdtMode = false;
	private View mControlView;
	/**
	 * Toggled by selectAllMsg and reset to true whenever edit mode changes.
	 */
	private boolean isMsgSelectAll = true;
	private RefreshView mRefreshView;
	private NotifyEngine mNotifyEngine;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		setTitleValue(R.string.str_return, R.string.str_msginfo, "");
		setMainView(R.layout.activity_gginfo);
		initViewWidget();
	}

	/**
	 * Request code for opening a message; onActivityResult reloads the list when it comes back.
	 */
	private final int REQ_BROAD = 9;

	private void initViewWidget() {
		mListView = (ListView) findViewById(R.id.info_listview);
		mNotifyEngine = new NotifyEngine(this);
		mListEntitys = new ArrayList<BroadCastBean>();
		mUserBean = RunningConfig.getConfigEngine(this).getUserInfo();
		mListAdapter = new BroadCastListAdapter(getApplicationContext(), mListEntitys, new BroadCastListAdapter.OnBroadCastItemListener() {

			@Override
			public void onItemLongClickListener(int position) {
			}

			@Override
			public void onItemClickListener(int position) {
				// Taps within Constants.DOUBLECLICKTIME ms of the last accepted one are ignored,
				// so a double tap opens the message only once.
				if ((System.currentTimeMillis() - mDoubleClickTime) > Constants.DOUBLECLICKTIME) {
					mDoubleClickTime = System.currentTimeMillis();
					Intent intent = new Intent(getApplicationContext(), BroadCastActivity.class);
					intent.putExtra("key_broad_title", mListEntitys.get(position).getTitle());
					intent.putExtra("key_broad_time", mListEntitys.get(position).getCreateTime());
					intent.putExtra("key_broad_content", mListEntitys.get(position).getContent());
					startActivityForResult(intent, REQ_BROAD);
					mListAdapter.notifyDataSetChanged();
					// Reports the message as read on the server; the list itself is reloaded when
					// BroadCastActivity returns.
					setReadMsg(mListEntitys.get(position).getId() + "");
				}
			}

			@Override
			public void onItemCheckListener(int position, boolean isCheck) {
			}
		});
		// Passing true keeps loadListData from calling startLoading on mRefreshView, which is only
		// assigned a few lines later.
		loadListData(true);
		mListView.setAdapter(mListAdapter);
		mControlView = findViewById(R.id.info_control_view);
		mRefreshView = (RefreshView) findViewById(R.id.refresh_info_view);

		mRefreshView.setRefreshListener(new RefreshView.RefreshListener() {

			@Override
			public void onRefreshListener() {
				// The RefreshView retry takes the false path so it shows its own loading and empty
				// states.
				loadListData(false);
			}
		});
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_info_refresh_view);
		mPullToRefreshView.setTimePullRefreshKey("task");
		mPullToRefreshView.setShowRefreshTime(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// Only the header pull is enabled; there is no footer loading.
		mPullToRefreshView.setFooterCanRefresh(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads on any result code, since the opened message may now be read.
		if (REQ_BROAD == requestCode) {
			loadListData(true);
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
	protected boolean isShowTitleView() {
		return true;
	}

	public void loadListData(final boolean isAddMore) {
		if (!isAddMore) {
			mRefreshView.startLoading();
		}
		// Old items are removed before the request, so the list stays empty until a reply fills
		// it, and stays empty on failure.
		mListEntitys.clear();
		mListAdapter.notifyDataSetChanged();
		HttpEngine.getHttpEngine(this).requestBroadCastListData(mUserBean.getId(), new HttpEngine.HttpEngineListener() {

			@Override
			public void requestCallBack(final Object data, final String resultCode, int requestCode) {
				if (GGInfoActivity.this == null) {
					return;
				}
				GGInfoActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						BroadCastListBean broadCastListBean = (BroadCastListBean) data;
						if ("http_resp_ok".equals(resultCode)) {
							if (broadCastListBean != null) {
								if (broadCastListBean.getStatus() == 0) {
									if (!isAddMore) {
										mRefreshView.endLoading();
									}
									// A successful but empty reply shows the no-message tip in
									// both modes.
									if (broadCastListBean.getBroadcastContentList() != null
											&& !broadCastListBean.getBroadcastContentList().isEmpty()) {
										mListEntitys.clear();
										mListEntitys.addAll(broadCastListBean.getBroadcastContentList());
										mListAdapter.notifyDataSetChanged();
									} else {
										mRefreshView.endLoadingNoData(getString(R.string.str_tip_nullmsg));
									}
								} else {
									if (!isAddMore) {
										mRefreshView.endLoadingNoData();
									}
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
						// Closes the pull header after success and failure alike whenever the load
						// came from a pull or the initial load.
						if (isAddMore) {
							mPullToRefreshView.onHeaderRefreshComplete();
						}
					}
				});
			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadListData(true);
	}

	@Override
	protected void showHttpDialog(String string) {
		// mNotifyEngine is created in initViewWidget, so dialog calls made before that are
		// ignored.
		if (mNotifyEngine != null) {
			mNotifyEngine.showHttpDialog(string);
		}
	}

	@Override
	protected void disMissHttpDialog() {
		if (mNotifyEngine != null) {
			mNotifyEngine.disMissHttpDialog();
		}
	}

	/**
	 * 进入编辑状态
	 * 
	 * @param edtMode 是否编辑
	 */
	public void enterEdtMode(boolean edtMode) {
		if (GGInfoActivity.this == null) {
			return;
		}
		// Entering or leaving edit mode resets the select-all flag and shows or hides the control
		// bar.
		isEdtMode = edtMode;
		isMsgSelectAll = true;
		if (edtMode) {
			mControlView.setVisibility(View.VISIBLE);
			mListAdapter.setEdtMode(true);
		} else {
			mControlView.setVisibility(View.GONE);
			mListAdapter.setEdtMode(false);
		}
	}

	/**
	 * 是否进入编辑状态
	 */
	public boolean isEdtMode() {
		return isEdtMode;
	}

	public void selectAllMsg() {
		if (mListAdapter != null) {
			// Flips the select-all flag; the adapter stays in edit mode either way.
			isMsgSelectAll = !isMsgSelectAll;
			if (!isMsgSelectAll) {
				mListAdapter.setEdtMode(true);
			} else {
				mListAdapter.setEdtMode(true);
			}
		}
	}

	/**
	 * 阅读消息
	 * 
	 * @param broadcastId 消息id
	 */
	private void setReadMsg(String broadcastId) {
		// Read report whose reply is not used; the callback does no work with it.
		HttpEngine.getHttpEngine(getApplicationContext()).requestReadBroadCast(broadcastId, mUserBean.getId(), new HttpEngine.HttpEngineListener() {

			@Override
			public void requestCallBack(Object data, final String resultCode, int requestCode) {
				if (GGInfoActivity.this.getApplicationContext() == null) {
					return;
				}
				GGInfoActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
					}
				});
			}
		});
	}
}
