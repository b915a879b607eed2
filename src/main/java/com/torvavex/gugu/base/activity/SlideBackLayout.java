package com.torvavex.gugu.base.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's whole content. A drag that starts at a tracked edge (ViewDragHelper.EDGE_LEFT
 * = 1, EDGE_RIGHT = 2) moves the content sideways; let go past a third of the width, or flung
 * outwards, it slides off the screen and the activity finishes, otherwise it slides back. No edge
 * is tracked until setEdgeTrackingEnabled is called.
 */
public class SlideBackLayout extends FrameLayout {

	/** Share of the width past which a release finishes the activity. */
	private static final float FINISH_THRESHOLD = 0.3f;
	/** Slower flings count as no fling, in dp per second. */
	private static final int MIN_FLING_VELOCITY = 400;

	private final ViewDragHelper mDragHelper;
	private Activity mActivity;
	private View mContentView;
	private boolean mEnable = true;
	private int mEdgeFlags;
	/** Edge the current drag started from. */
	private int mTrackingEdge;
	private boolean mFinished;

	public SlideBackLayout(Context context) {
		super(context);
		mDragHelper = ViewDragHelper.create(this, new DragCallback());
		mDragHelper.setMinVelocity(MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
	}

	/**
	 * Moves the activity's content view into this layout and puts this layout in its place.
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		decor.removeView(decorChild);
		addView(decorChild);
		mContentView = decorChild;
		decor.addView(this);
	}

	/**
	 * @param edgeFlags ViewDragHelper edge flags, e.g. 1 for the left edge; 0 turns sliding off
	 */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		mEdgeFlags = edgeFlags;
		mDragHelper.setEdgeTrackingEnabled(edgeFlags);
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/**
	 * Slides the content off to the right, then finishes the activity.
	 */
	public void scrollToFinishActivity() {
		mTrackingEdge = ViewDragHelper.EDGE_LEFT;
		mDragHelper.smoothSlideViewTo(mContentView, mContentView.getWidth(), 0);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mEnable) {
			return false;
		}
		return mDragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable) {
			return false;
		}
		mDragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			if (child != mContentView) {
				return false;
			}
			if (mDragHelper.isEdgeTouched(mEdgeFlags & ViewDragHelper.EDGE_LEFT, pointerId)) {
				mTrackingEdge = ViewDragHelper.EDGE_LEFT;
				return true;
			}
			if (mDragHelper.isEdgeTouched(mEdgeFlags & ViewDragHelper.EDGE_RIGHT, pointerId)) {
				mTrackingEdge = ViewDragHelper.EDGE_RIGHT;
				return true;
			}
			return false;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return (mEdgeFlags & (ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT)) != 0 ? 1 : 0;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			if (mTrackingEdge == ViewDragHelper.EDGE_LEFT) {
				return Math.min(child.getWidth(), Math.max(left, 0));
			}
			return Math.min(0, Math.max(left, -child.getWidth()));
		}

		@Override
		public void onViewReleased(View child, float xvel, float yvel) {
			int width = child.getWidth();
			float share = Math.abs(child.getLeft()) / (float) width;
			int left = 0;
			if (mTrackingEdge == ViewDragHelper.EDGE_LEFT) {
				if (xvel > 0 || (xvel == 0 && share > FINISH_THRESHOLD)) {
					left = width;
				}
			} else if (xvel < 0 || (xvel == 0 && share > FINISH_THRESHOLD)) {
				left = -width;
			}
			mDragHelper.settleCapturedViewAt(left, 0);
			invalidate();
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// Fully off screen: the activity goes without its own exit animation.
			if (!mFinished && changedView.getWidth() > 0 && Math.abs(left) >= changedView.getWidth()) {
				mFinished = true;
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		}
	}
}
