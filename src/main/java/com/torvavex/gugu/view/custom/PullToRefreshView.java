package com.torvavex.gugu.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Vertical layout around one scrolling view (a list or a scroll view given in the layout). Pulled
 * down while that view is at its top, a header shows above it; let go once the header is fully out,
 * it stays showing "正在刷新" (with the refresh sound) and OnHeaderRefreshListener is called until
 * onHeaderRefreshComplete.
 * Pulled up at the bottom, a footer does the same for loading more. The header also shows when the
 * list under setTimePullRefreshKey's key was last refreshed.
 */
public class PullToRefreshView extends LinearLayout {

	/** Preferences file holding the last refresh time of each key. */
	private static final String PREFS_REFRESH_TIME = "pull_refresh_time";

	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_NONE = -1;

	/** Only part of the finger's travel moves the header, so the pull feels stretched. */
	private static final float PULL_RATIO = 0.4f;

	private LinearLayout mHeaderView;
	private LinearLayout mFooterView;
	private TextView mHeaderTextView;
	private TextView mHeaderTimeView;
	private ProgressBar mHeaderProgress;
	private TextView mFooterTextView;
	private ProgressBar mFooterProgress;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	/** The scrolling view from the layout. */
	private View mContentView;

	private int mTouchSlop;
	private int mLastMotionY;
	private int mPullState = PULL_NONE;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;

	private boolean mHeaderCanRefresh = true;
	private boolean mFooterCanRefresh = true;
	private boolean mShowRefreshTime;
	private String mTimeKey;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mHeaderViewHeight = dp(60);
		mFooterViewHeight = dp(50);

		mHeaderView = new LinearLayout(getContext());
		mHeaderView.setOrientation(VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		LinearLayout headerLine = new LinearLayout(getContext());
		headerLine.setGravity(Gravity.CENTER_VERTICAL);
		mHeaderProgress = new ProgressBar(getContext());
		mHeaderProgress.setVisibility(GONE);
		headerLine.addView(mHeaderProgress, new LayoutParams(dp(20), dp(20)));
		mHeaderTextView = newText(14);
		mHeaderTextView.setText("下拉刷新");
		headerLine.addView(mHeaderTextView);
		mHeaderView.addView(headerLine);
		mHeaderTimeView = newText(12);
		mHeaderTimeView.setVisibility(GONE);
		mHeaderView.addView(mHeaderTimeView);

		mFooterView = new LinearLayout(getContext());
		mFooterView.setGravity(Gravity.CENTER);
		mFooterProgress = new ProgressBar(getContext());
		mFooterProgress.setVisibility(GONE);
		mFooterView.addView(mFooterProgress, new LayoutParams(dp(20), dp(20)));
		mFooterTextView = newText(14);
		mFooterTextView.setText("上拉加载更多");
		mFooterView.addView(mFooterTextView);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContentView = getChildAt(0);
		// The header sits above the top edge, hidden by its negative margin; the footer below the
		// content, past the bottom edge.
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		headerParams.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, 0, headerParams);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void setHeaderCanRefresh(boolean canRefresh) {
		mHeaderCanRefresh = canRefresh;
	}

	public void setFooterCanRefresh(boolean canRefresh) {
		mFooterCanRefresh = canRefresh;
	}

	/**
	 * Key the last refresh time is kept under; lists sharing a key share the time.
	 */
	public void setTimePullRefreshKey(String key) {
		mTimeKey = key;
		updateRefreshTime();
	}

	public void setShowRefreshTime(boolean show) {
		mShowRefreshTime = show;
		updateRefreshTime();
	}

	/**
	 * Hides the header again (with the reset sound) and records now as the key's last refresh
	 * time.
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderState = PULL_TO_REFRESH;
		mHeaderTextView.setText("下拉刷新");
		mHeaderProgress.setVisibility(GONE);
		SoundEngine.getSoundEngine(getContext()).playResetSound();
		if (mTimeKey != null) {
			getContext().getSharedPreferences(PREFS_REFRESH_TIME, Context.MODE_PRIVATE).edit()
					.putLong(mTimeKey, System.currentTimeMillis()).apply();
		}
		updateRefreshTime();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = y;
				mPullState = PULL_NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startsPull(y - mLastMotionY)) {
					mLastMotionY = y;
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Reached only when no child took the touch, e.g. an empty list.
				mLastMotionY = y;
				mPullState = PULL_NONE;
				return true;
			case MotionEvent.ACTION_MOVE:
				int deltaY = y - mLastMotionY;
				if (mPullState == PULL_NONE) {
					if (!startsPull(deltaY)) {
						return true;
					}
				} else if (mPullState == PULL_DOWN_STATE) {
					headerPrepareToRefresh(deltaY);
				} else {
					footerPrepareToRefresh(deltaY);
				}
				mLastMotionY = y;
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int topMargin = getHeaderTopMargin();
				if (mPullState == PULL_DOWN_STATE) {
					if (topMargin >= 0) {
						headerRefreshing();
					} else {
						setHeaderTopMargin(-mHeaderViewHeight);
					}
				} else if (mPullState == PULL_UP_STATE) {
					if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
						footerRefreshing();
					} else {
						setHeaderTopMargin(-mHeaderViewHeight);
					}
				}
				mPullState = PULL_NONE;
				return true;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * Whether a move of deltaY starts a pull: down with the content at its top, or up with it at
	 * its bottom, and nothing refreshing yet.
	 */
	private boolean startsPull(int deltaY) {
		if (mContentView == null || mHeaderState == REFRESHING || mFooterState == REFRESHING
				|| Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		if (deltaY > 0 && mHeaderCanRefresh && !mContentView.canScrollVertically(-1)) {
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && mFooterCanRefresh && !mContentView.canScrollVertically(1)) {
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int topMargin = Math.max(-mHeaderViewHeight, getHeaderTopMargin() + (int) (deltaY * PULL_RATIO));
		setHeaderTopMargin(topMargin);
		if (topMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText("松开刷新");
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (topMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mHeaderTextView.setText("下拉刷新");
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int topMargin = Math.min(-mHeaderViewHeight, getHeaderTopMargin() + (int) (deltaY * PULL_RATIO));
		setHeaderTopMargin(topMargin);
		boolean out = Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight;
		if (out && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText("松开加载");
			mFooterState = RELEASE_TO_REFRESH;
		} else if (!out && mFooterState != PULL_TO_REFRESH) {
			mFooterTextView.setText("上拉加载更多");
			mFooterState = PULL_TO_REFRESH;
		}
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		setHeaderTopMargin(0);
		mHeaderTextView.setText("正在刷新...");
		mHeaderProgress.setVisibility(VISIBLE);
		SoundEngine.getSoundEngine(getContext()).playRefreshSound();
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterTextView.setText("正在加载...");
		mFooterProgress.setVisibility(VISIBLE);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private void updateRefreshTime() {
		long time = mTimeKey == null ? 0
				: getContext().getSharedPreferences(PREFS_REFRESH_TIME, Context.MODE_PRIVATE).getLong(mTimeKey, 0);
		if (mShowRefreshTime && time > 0) {
			mHeaderTimeView.setText("上次更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
			mHeaderTimeView.setVisibility(VISIBLE);
		} else {
			mHeaderTimeView.setVisibility(GONE);
		}
	}

	private TextView newText(int sp) {
		TextView tv = new TextView(getContext());
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setPadding(dp(6), 0, dp(6), 0);
		return tv;
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
