/*
 * Shows a full-screen popup that holds a caller's view pinned to the screen bottom, sliding it up
 * on open and down on close. Two translate animations drive this, and their listeners set and
 * clear isAnimatRun, which showDialog and dismissDialog check so neither starts while a slide
 * runs. Closing has two steps: dismissDialog only starts the downward slide, and the popup is
 * dismissed from that slide's end callback.
 */
package com.torvavex.gugu.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class SlideDialog extends PopupWindow {

	/**
	 * Length of each slide in milliseconds.
	 */
	private final int ANIMAT_TIME = 200;

	private boolean isOutsideDissmiss = true;
	private boolean isBackKyeDissmiss = true;
	private boolean isAnimatRun = false;

	private Context mContext;
	private View mContentView;
	private View mParentView;
	private RelativeLayout mMainView;

	private Animation mDisplayAnimat;
	private Animation mDismissAnimat;

	public SlideDialog(View parentView, View contentView) {
		super();

		mContext = parentView.getContext();
		mParentView = parentView;
		mContentView = contentView;
		initDialog();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initDialog() {
		// slides the content up from below its own height
		mDisplayAnimat = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		mDisplayAnimat.setInterpolator(new DecelerateInterpolator(1.0f));
		mDisplayAnimat.setDuration(ANIMAT_TIME);
		// Fill-after holds the content at its end offset once a slide finishes; for the closing
		// slide that is a full height below its place, which is why showDialog clears the
		// animation first.
		mDisplayAnimat.setFillAfter(true);
		mDisplayAnimat.setFillEnabled(true);
		mDisplayAnimat.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				isAnimatRun = true;
				mContentView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {}

			@Override
			public void onAnimationEnd(Animation arg0) {
				isAnimatRun = false;
				mContentView.setVisibility(View.VISIBLE);
			}
		});

		// Moves the content from its resting place down by its own height (0 to 1 on the Y axis),
		// taking it off the bottom edge.
		mDismissAnimat = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
		mDismissAnimat.setInterpolator(new DecelerateInterpolator(1.0f));
		mDismissAnimat.setDuration(ANIMAT_TIME);
		mDismissAnimat.setFillAfter(true);
		mDismissAnimat.setFillEnabled(true);
		mDismissAnimat.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				isAnimatRun = true;
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {}

			@Override
			public void onAnimationEnd(Animation arg0) {
				isAnimatRun = false;
				// Skips dismiss when the popup is no longer showing, since the slide may end after
				// another dismissal.
				if (isShowing()) dismiss();
			}
		});

		mMainView = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams mainPar = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The layout fills the popup, so this puts the content's bottom at the screen bottom and
		// leaves the empty area above to the root's touch handler below.
		mainPar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		mMainView.addView(mContentView, mainPar);

		setContentView(mMainView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideDissmiss(true);

		// Focus in touch mode lets the root hold focus in the focusable popup, so its key listener
		// receives the back key.
		mMainView.setFocusable(true);
		mMainView.setFocusableInTouchMode(true);
		// Consuming every touch on the content keeps it from reaching the root's listener, so taps
		// inside the sheet do not close it.
		mContentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		mMainView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isOk = false;
				if (keyCode == KeyEvent.KEYCODE_BACK && isBackKyeDissmiss && isShowing()) {
					dismissDialog();
					isOk = true;
				}
				return isOk;
			}
		});

		mMainView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger lift closes the dialog; returning true for every event keeps
				// touches on the empty area from passing through.
				if (event.getAction() == MotionEvent.ACTION_UP && isOutsideDissmiss && isShowing()) {
					dismissDialog();
				}
				return true;
			}
		});
	}

	public void setOutsideDissmiss(boolean outsideDissmiss) {
		isOutsideDissmiss = outsideDissmiss;
	}

	public void showDialog() {
		if (isShowing()) return;
		if (isAnimatRun) return;
		mContentView.clearAnimation();

		showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
		mContentView.startAnimation(mDisplayAnimat);
	}

	public void dismissDialog() {
		if (!isShowing()) return;
		if (isAnimatRun) return;
		mContentView.clearAnimation();

		mContentView.startAnimation(mDismissAnimat);
	}
}
