package com.torvavex.gugu.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's ViewPager, used for the main pages and the image viewer.
 */
public class JViewPager extends ViewPager {

	public JViewPager(Context context) {
		super(context);
	}

	public JViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
