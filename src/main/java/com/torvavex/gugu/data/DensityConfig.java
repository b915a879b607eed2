/*
 * Computes pixel sizes for the page title, menu tab, tab bar and order images as fixed fractions
 * of the screen size. The constructor treats the screen as portrait, multiplies each fraction by
 * the matching side and truncates the result to an int. All values are computed once, and a lazily
 * created static instance returns them to later callers.
 */
package com.torvavex.gugu.data;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityConfig {

	private static DensityConfig mDensityConfig = null;
	private Context mContext;
	// 归一化的标准
	private int mScreenWidth;
	private int mScreenHeight;
	private final float SCALE_PAGETITLE_HEIGHT = 0.074f;
	private int mPageTitleHeight;
	private final float SCALE_MENUTAB_HEIGHT = 0.082f;
	private int mMenuTabHeight;
	private final float SCALE_TABBAR_HEIGHT = 0.04f;
	private int mTabBarHeight;
	private final float SCALE_ORDERIMAGE_SIZE = 0.2f;
	private int mOrderImageSize;

	private DensityConfig(Context context) {
		mContext = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 宽取较短边，高取较长边，统一按竖屏计算
		if (dm.widthPixels > dm.heightPixels) {
			mScreenWidth = dm.heightPixels;
			mScreenHeight = dm.widthPixels;
		} else {
			mScreenWidth = dm.widthPixels;
			mScreenHeight = dm.heightPixels;
		}

		// new Float(...).intValue() truncates toward zero; on a 1080x1920 screen this gives 1920 *
		// 0.074 = 142.08 → 142, the menu tab 157, the tab bar 76 and the order image 1080 * 0.2 =
		// 216.
		mPageTitleHeight = new Float(mScreenHeight * SCALE_PAGETITLE_HEIGHT)
				.intValue();
		mMenuTabHeight = new Float(mScreenHeight * SCALE_MENUTAB_HEIGHT)
				.intValue();
		mTabBarHeight = new Float(mScreenHeight * SCALE_TABBAR_HEIGHT)
				.intValue();
		mOrderImageSize = new Float(mScreenWidth * SCALE_ORDERIMAGE_SIZE)
				.intValue();
	}

	/**
	 * Only the Context from the first call is used, so later callers get sizes from the first
	 * call's display metrics.
	 */
	public static DensityConfig getDensityConfig(Context context) {
		if (mDensityConfig == null) {
			mDensityConfig = new DensityConfig(context);
		}

		return mDensityConfig;
	}

	public int getPageTitleHeight() {
		return mPageTitleHeight;
	}

	public int getMenuTabHeight() {
		return mMenuTabHeight;
	}

	public int getTabBarHeight() {
		return mTabBarHeight;
	}

	public int getOrderImageSize() {
		return mOrderImageSize;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

}
