/*
 * Draws a three-tab bar with a filled rectangle behind the selected tab that slides toward it over
 * several frames. A click or a call to setNavigationIndex stores the target tab's bounds in
 * tarRectF, recolors the labels and invalidates. Each onDraw then moves curRectF one step toward
 * tarRectF and invalidates again until their left edges match, and clicks also report the tab
 * index to the registered OnZPItemClickListener.
 */
package com.torvavex.gugu.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavex.gugu.R;

public class ZonePickerNavBar extends LinearLayout {

	/**
	 * Both insets are in pixels and pull the indicator in from the tab's top and bottom edges.
	 */
	private final int PADDING_BOTTOM = 2;// 底下的padding
	private final int PADDING_TOP = 2;// 上面的padding
	/**
	 * Rectangle painted on the current frame; it is null until the first onDraw places it over the
	 * first tab. Only its left and right move later, so top and bottom keep the first tab's
	 * values.
	 */
	private RectF curRectF;
	/**
	 * Bounds the indicator slides toward; created by whichever of setNavigationIndex or onDraw
	 * runs first.
	 */
	private RectF tarRectF;
	private Paint mPaint;
	private View mTabView1, mTabView2, mTabView3;
	private TextView mTabTv1, mTabTv2, mTabTv3;
	private OnZPItemClickListener mOnItemClickListener;

	public ZonePickerNavBar(Context context) {
		this(context, null);
	}

	public ZonePickerNavBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// LinearLayout skips onDraw by default, and without this the indicator would never be
		// painted.
		setWillNotDraw(false);

		LayoutInflater.from(context).inflate(R.layout.view_tab_zpnav, this,
				true);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(0xfffe5722);

		mTabView1 = findViewById(R.id.zpnav_tab_view1);
		mTabTv1 = (TextView) findViewById(R.id.zpnav_tab_tv1);
		mTabView2 = findViewById(R.id.zpnav_tab_view2);
		mTabTv2 = (TextView) findViewById(R.id.zpnav_tab_tv2);
		mTabView3 = findViewById(R.id.zpnav_tab_view3);
		mTabTv3 = (TextView) findViewById(R.id.zpnav_tab_tv3);

		curRectF = null;
		tarRectF = null;

		mTabView1.setOnClickListener(onViewClickListener);
		mTabView2.setOnClickListener(onViewClickListener);
		mTabView3.setOnClickListener(onViewClickListener);
		setNavigationColor(0);
	}

	/**
	 * Reads the tab's current layout bounds, so the target is only correct once the tabs have been
	 * laid out; indices other than 0, 1 and 2 change nothing.
	 */
	public void setNavigationIndex(int pageIndex) {
		if (mTabView1 == null || mTabView2 == null || mTabView3 == null) {
			return;
		}

		if (tarRectF == null) {
			tarRectF = new RectF();
		}
		switch (pageIndex) {
		case 0:
			tarRectF.left = mTabView1.getLeft();
			tarRectF.right = mTabView1.getRight();
			tarRectF.top = mTabView1.getTop() + PADDING_TOP;
			tarRectF.bottom = mTabView1.getBottom() - PADDING_BOTTOM;

			setNavigationColor(pageIndex);
			invalidate();
			break;
		case 1:
			tarRectF.left = mTabView2.getLeft();
			tarRectF.right = mTabView2.getRight();
			tarRectF.top = mTabView2.getTop() + PADDING_TOP;
			tarRectF.bottom = mTabView2.getBottom() - PADDING_BOTTOM;

			setNavigationColor(pageIndex);
			invalidate();
			break;
		case 2:
			tarRectF.left = mTabView3.getLeft();
			tarRectF.right = mTabView3.getRight();
			tarRectF.top = mTabView3.getTop() + PADDING_TOP;
			tarRectF.bottom = mTabView3.getBottom() - PADDING_BOTTOM;

			setNavigationColor(pageIndex);
			invalidate();
			break;
		}
	}

	/**
	 * Out-of-range indices are ignored; a disabled tab receives no click and so never triggers
	 * itemSelect.
	 */
	public void setClickEnable(int index, boolean enable) {
		switch (index) {
		case 0:
			mTabView1.setEnabled(enable);
			break;
		case 1:
			mTabView2.setEnabled(enable);
			break;
		case 2:
			mTabView3.setEnabled(enable);
			break;
		}
	}

	private void setNavigationColor(int pageIndex) {
		switch (pageIndex) {
		case 0:
			mTabTv1.setTextColor(getResources().getColor(R.color.tv_title));
			mTabTv2.setTextColor(getResources().getColor(R.color.tv_normal));
			mTabTv3.setTextColor(getResources().getColor(R.color.tv_normal));
			break;
		case 1:
			mTabTv1.setTextColor(getResources().getColor(R.color.tv_normal));
			mTabTv2.setTextColor(getResources().getColor(R.color.tv_title));
			mTabTv3.setTextColor(getResources().getColor(R.color.tv_normal));
			break;
		case 2:
			mTabTv1.setTextColor(getResources().getColor(R.color.tv_normal));
			mTabTv2.setTextColor(getResources().getColor(R.color.tv_normal));
			mTabTv3.setTextColor(getResources().getColor(R.color.tv_title));
			break;
		}
	}

	public void setOnItemClickListener(OnZPItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * ViewGroup draws its children after onDraw, so the rectangle ends up behind the tab views.
	 */
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With a width of 600 the step is 60 px: sliding from left 0 to 200 draws at 60, 120 and
		// 180, then snaps to 200 because the gap of 20 is under one step, which also prevents
		// overshoot.
		int step = getWidth() / 10;

		if (curRectF == null) {
			curRectF = new RectF(mTabView1.getLeft(), mTabView1.getTop()
					+ PADDING_TOP, mTabView1.getRight(), mTabView1.getBottom()
					- PADDING_BOTTOM);
		}

		if (tarRectF == null) {
			tarRectF = new RectF(mTabView1.getLeft(), mTabView1.getTop()
					+ PADDING_TOP, mTabView1.getRight(), mTabView1.getBottom()
					- PADDING_BOTTOM);
		}

		if (Math.abs(curRectF.left - tarRectF.left) < step) {
			curRectF.left = tarRectF.left;
			curRectF.right = tarRectF.right;
		}

		// Each move requests another frame; once the left edges are equal neither branch runs and
		// the animation stops.
		if (curRectF.left > tarRectF.left) {
			curRectF.left -= step;
			curRectF.right -= step;
			invalidate();
		} else if (curRectF.left < tarRectF.left) {
			curRectF.left += step;
			curRectF.right += step;
			invalidate();
		}

		canvas.drawRect(curRectF, mPaint);
	}

	/**
	 * Assigned as a field initializer, so it is already set when the constructor body registers it
	 * on the tabs.
	 */
	private OnClickListener onViewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mTabView1) {
				setNavigationIndex(0);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.itemSelect(0);
				}
			} else if (v == mTabView2) {
				setNavigationIndex(1);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.itemSelect(1);
				}
			} else if (v == mTabView3) {
				setNavigationIndex(2);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.itemSelect(2);
				}
			}
		}

	};

	public interface OnZPItemClickListener {
		public void itemSelect(int index);
	}
}
