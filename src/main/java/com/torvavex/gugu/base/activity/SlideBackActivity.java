package com.torvavex.gugu.base.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity whose content can be slid away to finish it (see SlideBackLayout). Sliding is on, but
 * no edge is tracked until the subclass calls getSlideBackLayout().setEdgeTrackingEnabled.
 */
public class SlideBackActivity extends Activity implements SlideBackActivityBase {

	private SlideBackLayout mSlideBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlideBackLayout = new SlideBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The content exists only after the subclass's onCreate has set it.
		mSlideBackLayout.attachToActivity(this);
	}

	@Override
	public SlideBackLayout getSlideBackLayout() {
		return mSlideBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean swipeBackEnable) {
		mSlideBackLayout.setEnableGesture(swipeBackEnable);
	}

	@Override
	public void scrollToFinishActivity() {
		mSlideBackLayout.scrollToFinishActivity();
	}
}
