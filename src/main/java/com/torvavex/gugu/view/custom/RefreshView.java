package com.torvavex.gugu.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvavex.gugu.R;

/**
 * Overlay over a list while it has nothing to show: a spinner while loading, a tip when there is no
 * data or no network. Tapping the tip asks the RefreshListener to load again; endLoading hides the
 * overlay.
 */
public class RefreshView extends LinearLayout {

	private ProgressBar mProgressBar;
	private TextView mTipTv;
	private RefreshListener mRefreshListener;
	/** The tip is tappable only after a load ended without data. */
	private boolean mCanRetry;

	public interface RefreshListener {
		void onRefreshListener();
	}

	public RefreshView(Context context) {
		super(context);
		init();
	}

	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// An opaque overlay, unless the layout gave it a background.
		if (getBackground() == null) {
			setBackgroundColor(Color.WHITE);
		}
		mProgressBar = new ProgressBar(getContext());
		mProgressBar.setVisibility(GONE);
		addView(mProgressBar);
		mTipTv = new TextView(getContext());
		mTipTv.setTextColor(Color.parseColor("#666666"));
		mTipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mTipTv.setGravity(Gravity.CENTER);
		mTipTv.setPadding(0, dp(10), 0, dp(10));
		mTipTv.setVisibility(GONE);
		addView(mTipTv);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCanRetry && mRefreshListener != null) {
					mRefreshListener.onRefreshListener();
				}
			}
		});
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void startLoading() {
		mCanRetry = false;
		setVisibility(VISIBLE);
		mProgressBar.setVisibility(VISIBLE);
		mTipTv.setText("正在加载...");
		mTipTv.setVisibility(VISIBLE);
	}

	public void endLoading() {
		mCanRetry = false;
		mProgressBar.setVisibility(GONE);
		setVisibility(GONE);
	}

	public void endLoadingNoData() {
		endWithTip("暂无数据，点击刷新");
	}

	public void endLoadingNoData(String tips) {
		endWithTip(tips);
	}

	public void endLoadingNoNet() {
		endWithTip(getContext().getString(R.string.str_tips_nonet));
	}

	private void endWithTip(String tips) {
		mCanRetry = true;
		setVisibility(VISIBLE);
		mProgressBar.setVisibility(GONE);
		mTipTv.setText(tips);
		mTipTv.setVisibility(VISIBLE);
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
