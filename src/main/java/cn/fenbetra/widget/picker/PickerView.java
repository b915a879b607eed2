package cn.fenbetra.widget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import cn.fenbetra.widget.picker.adapters.AbstractPickerAdapter;

/**
 * Vertical wheel over an adapter's rows, not wrapping round. The row between the two lines in the
 * middle is the current item; dragging or flinging turns the wheel a row at a time, and it comes
 * to rest on a whole row. Every change of the current item is told to the changing listeners.
 * Shadows fade the rows towards the top and bottom edges.
 */
public class PickerView extends View {

	private static final int SNAP_DURATION = 200;

	private AbstractPickerAdapter mViewAdapter;
	private int mVisibleItems = 5;
	private int mCurrentItem;
	/** How far the rows are moved down from their rest position, in pixels. */
	private int mOffset;
	private int mItemHeight;

	private final List<OnPickerChangedListener> mChangingListeners = new ArrayList<OnPickerChangedListener>();
	/** Row views, reused slot by slot from the top row down. */
	private final List<View> mRowViews = new ArrayList<View>();

	private GradientDrawable mTopShadow;
	private GradientDrawable mBottomShadow;
	private final Paint mLinePaint = new Paint();

	private final Scroller mScroller;
	private int mLastScrollerY;
	private VelocityTracker mVelocityTracker;
	private float mLastY;
	private final int mMinFlingVelocity;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		mLinePaint.setColor(0xFFDEDFE0);
		mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
	}

	public void setViewAdapter(AbstractPickerAdapter viewAdapter) {
		mViewAdapter = viewAdapter;
		mRowViews.clear();
		mItemHeight = 0;
		// A shorter list keeps the current item inside it.
		mCurrentItem = Math.max(0, Math.min(mCurrentItem, getItemsCount() - 1));
		mOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnPickerChangedListener listener) {
		mChangingListeners.add(listener);
	}

	/**
	 * Colours of the edge shadows, from the edge (start) to the middle rows (end).
	 */
	public void setShadowColor(int start, int middle, int end) {
		mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { start, middle, end });
		mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { start, middle, end });
		invalidate();
	}

	/**
	 * Colour of the two lines around the current row.
	 */
	public void setDisLineColor(int color) {
		mLinePaint.setColor(color);
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * Moves straight to index (kept inside the list); listeners hear of it if it changed.
	 */
	public void setCurrentItem(int index) {
		mScroller.forceFinished(true);
		mOffset = 0;
		changeCurrentItem(Math.max(0, Math.min(index, getItemsCount() - 1)));
		invalidate();
	}

	private void changeCurrentItem(int index) {
		if (index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		for (OnPickerChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private int getItemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		if (mItemHeight == 0) {
			if (getItemsCount() > 0) {
				View row = mViewAdapter.getItem(0, null);
				row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				mItemHeight = row.getMeasuredHeight();
			} else {
				return (int) (40 * getResources().getDisplayMetrics().density);
			}
		}
		return mItemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			View row = mViewAdapter.getItem(i, null);
			row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = Math.max(width, row.getMeasuredWidth());
		}
		int height = getItemHeight() * mVisibleItems;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = getItemHeight();
		int width = getWidth();
		int centerTop = (getHeight() - itemHeight) / 2;
		int half = mVisibleItems / 2 + 1;
		int slot = 0;
		for (int k = -half; k <= half; k++) {
			int index = mCurrentItem + k;
			if (index < 0 || index >= getItemsCount()) {
				continue;
			}
			View convert = slot < mRowViews.size() ? mRowViews.get(slot) : null;
			View row = mViewAdapter.getItem(index, convert);
			if (convert == null) {
				mRowViews.add(row);
			}
			slot++;
			row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			row.layout(0, 0, width, itemHeight);
			int save = canvas.save();
			canvas.translate(0, centerTop + k * itemHeight + mOffset);
			row.draw(canvas);
			canvas.restoreToCount(save);
		}
		mTopShadow.setBounds(0, 0, width, centerTop);
		mTopShadow.draw(canvas);
		mBottomShadow.setBounds(0, centerTop + itemHeight, width, getHeight());
		mBottomShadow.draw(canvas);
		canvas.drawLine(0, centerTop, width, centerTop, mLinePaint);
		canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mScroller.forceFinished(true);
				mLastY = event.getY();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				scrollRows((int) (event.getY() - mLastY));
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) mVelocityTracker.getYVelocity();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				if (Math.abs(velocity) > mMinFlingVelocity) {
					mLastScrollerY = 0;
					mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
					invalidate();
				} else {
					snap();
				}
				break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			scrollRows(y - mLastScrollerY);
			mLastScrollerY = y;
			if (mScroller.isFinished()) {
				snap();
			} else {
				invalidate();
			}
		}
	}

	/**
	 * Moves the rows by dy; each half row passed makes the next row the current one. The ends
	 * stop the wheel.
	 */
	private void scrollRows(int dy) {
		int itemHeight = getItemHeight();
		mOffset += dy;
		int current = mCurrentItem;
		while (mOffset > itemHeight / 2 && current > 0) {
			mOffset -= itemHeight;
			current--;
		}
		while (mOffset < -itemHeight / 2 && current < getItemsCount() - 1) {
			mOffset += itemHeight;
			current++;
		}
		if ((current == 0 && mOffset > 0) || (current == getItemsCount() - 1 && mOffset < 0)) {
			mOffset = 0;
			mScroller.forceFinished(true);
		}
		changeCurrentItem(current);
		invalidate();
	}

	/** Brings the current row back to rest in the middle. */
	private void snap() {
		if (mOffset != 0) {
			mLastScrollerY = 0;
			mScroller.startScroll(0, 0, 0, -mOffset, SNAP_DURATION);
			invalidate();
		}
	}
}
