/*
 * Shows a list of videos fetched over HTTP on a titled, swipe-back screen, and hands a tapped
 * video's source to a player activity. onCreateView builds the layout, then initData wires the
 * pull-to-refresh header, the retry view and the adapter to the shared mListEntitys list. Every
 * load goes through loadData. Its callback swaps the list contents on the UI thread and updates
 * either the full-screen RefreshView (first load or retry) or the pull header (isAddMore true).
 */
package com.torvavex.gugu.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.SystemVideoPalyerActivity;
import com.torvavex.gugu.base.activity.BaseActivity;
import com.torvavex.gugu.entity.VideoBean;
import com.torvavex.gugu.entity.VideoListBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.model.VideoAdapter;
import com.torvavex.gugu.view.custom.PullToRefreshView;
import com.torvavex.gugu.view.custom.RefreshView;

import java.util.ArrayList;

public class VideoActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/** 视频列表 **/
	private ListView mListView;
	private VideoAdapter mVideoAdapter;
	/**
	 * Backing list owned by the activity and handed by reference to the adapter, so loadData
	 * refills it in place and then notifies the adapter.
	 */
	private ArrayList<VideoBean> mListEntitys;
	private PullToRefreshView mPullToRefreshView;
	private RefreshView mRefreshView;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		setTitleValue(R.string.str_return, R.string.str_videoinfo, null);
		setMainView(R.layout.activity_video);
		initData();
	}

	private void initData() {

		mListView = (ListView) findViewById(R.id.lv_me_video);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_video_refresh_view);
		mRefreshView = (RefreshView) findViewById(R.id.refresh_video_view);

		mPullToRefreshView.setTimePullRefreshKey("task");
		mPullToRefreshView.setShowRefreshTime(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Only the header pull is active; footer refresh is switched off, which is why
		// onFooterRefresh does nothing.
		mPullToRefreshView.setFooterCanRefresh(false);

		mListEntitys = new ArrayList<VideoBean>();
		loadData(false);
		mVideoAdapter = new VideoAdapter(mListEntitys, getApplicationContext(), new VideoAdapter.OnVideoLvItemListener() {
			@Override
			public void onItemClickListener(int position) {
				Intent intent = new Intent(getApplicationContext(), SystemVideoPalyerActivity.class);
				Uri data = Uri.parse(mListEntitys.get(position).getSrc());
				intent.setDataAndType(data, "video/*");
				startActivity(intent);
				
			}
		});
		mListView.setAdapter(mVideoAdapter);
		// The retry view reloads with isAddMore false, so its own loading indicator is shown
		// again.
		mRefreshView.setRefreshListener(new RefreshView.RefreshListener() {

			@Override
			public void onRefreshListener() {
				loadData(false);
			}
		});
		mListEntitys.clear();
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
	public void onHeaderRefresh(PullToRefreshView view) {
		loadData(true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}
	
	/**
	 * With isAddMore false the RefreshView shows loading, empty or no-network states. With true
	 * the callback only closes the pull header at the end, and the RefreshView is touched only on
	 * a non-zero status.
	 */
	public void loadData(final boolean isAddMore) {
		if(!isAddMore){
			mRefreshView.startLoading();
		}
		HttpEngine.getHttpEngine(VideoActivity.this).requestVideoListData(new HttpEngine.HttpEngineListener() {
			
			@Override
			public void requestCallBack(final Object data, final String resultCode, final int requestCode) {
				if (VideoActivity.this != null) {
					// The HTTP listener is not assumed to run on the main thread, so all list and
					// view updates are moved onto the UI thread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							VideoListBean bean = (VideoListBean)data;
							Log.e("GGGG", String.valueOf(bean));
							if ("http_resp_ok".equals(resultCode)) {
								if (bean != null) {
									if(!isAddMore){
										mRefreshView.endLoading();
									}
									// Status 0 replaces the whole list with the server's vList.
									// Any other status empties the list and shows the server's
									// error text both as a toast and in the RefreshView.
									if (bean.getStatus() == 0) {
										mListEntitys.clear();
										mListEntitys.addAll(bean.getvList());
										mVideoAdapter.notifyDataSetChanged();
									} else {
										mListEntitys.clear();
										mVideoAdapter.notifyDataSetChanged();
										toast(bean.getErrorDescription());
										mRefreshView.endLoadingNoData(bean.getErrorDescription());
									}

								} else {
									if(!isAddMore){
										toast(R.string.str_tips_upload_fail);
										mRefreshView.endLoadingNoData();
									}
								}
							} else if (resultCode == "http_resp_nonet") {
								if(!isAddMore){
									mRefreshView.endLoadingNoNet();
								}
							} else {
								if(!isAddMore){
									mRefreshView.endLoadingNoData();
								}
							}
							if(isAddMore){
								mPullToRefreshView.onHeaderRefreshComplete();
							}
						}
					});
				}
			}
		});
		
		
	}


}
