package com.torvavex.gugu.loop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Wheel of text rows; the row in the middle, between the two lines, is the selected one. Dragged,
 * flung (LoopTimerTask) or tapped on another row (MyTimerTask), it always comes to rest on a whole
 * row. It wraps round unless setNotLoop was called.
 *
 * totalScrollY is how far the wheel has turned from positon, in pixels; one row is
 * lineSpacingMultiplier * textHeight pixels. MessageHandler receives 1000 (redraw), 2000 (motion
 * ended: snapToRow) and 3000 (tap: scrollToTarget).
 */
public class LoopView extends View {

	/** Rows on screen, the selected one in the middle. */
	private static final int VISIBLE_ITEMS = 7;

	Handler handler;
	int totalScrollY;
	boolean isLoop = true;
	/** Index shown in the middle when totalScrollY is 0. */
	int positon;
	/** Row height as a multiple of the text height. */
	float lineSpacingMultiplier = 2.0F;
	/** Text height in pixels (the text size). */
	int textHeight;
	ArrayList<String> arrayList = new ArrayList<String>();

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();
	private GestureDetector mGestureDetector;
	private Timer mTimer;
	/** Set when the gesture of the current touch event started its own motion. */
	private boolean mGestureHandled;
	/** Row a tap asked for, scrolled to by scrollToTarget. */
	private int mTargetIndex;

	public LoopView(Context context) {
		super(context);
		init(context);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		handler = new MessageHandler(this);
		mTextPaint.setColor(Color.parseColor("#AFAFAF"));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mCenterPaint.setColor(Color.parseColor("#313131"));
		mCenterPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setColor(Color.parseColor("#C5C5C5"));
		setTextSize(16);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				cancelTimer();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				totalScrollY = totalScrollY + (int) distanceY;
				if (!isLoop) {
					int itemHeight = itemHeight();
					totalScrollY = Math.max(-positon * itemHeight,
							Math.min(totalScrollY, (arrayList.size() - 1 - positon) * itemHeight));
				}
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mGestureHandled = true;
				startTimer();
				mTimer.schedule(new LoopTimerTask(LoopView.this, velocityY, mTimer), 0L, 10L);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight());
				int target = centerIndex(LoopView.this) + rows;
				if (!isLoop) {
					target = Math.max(0, Math.min(target, arrayList.size() - 1));
				}
				mGestureHandled = true;
				mTargetIndex = target;
				handler.sendEmptyMessage(3000);
				return true;
			}
		});
	}

	/**
	 * The wheel stops at the first and last rows instead of wrapping round.
	 */
	public void setNotLoop() {
		isLoop = false;
	}

	public void setArrayList(ArrayList<String> list) {
		arrayList = list;
		requestLayout();
		invalidate();
	}

	/**
	 * Shows row position in the middle.
	 */
	public void setPosition(int position) {
		positon = position;
		totalScrollY = 0;
		invalidate();
	}

	/**
	 * @param size text size in sp
	 */
	public void setTextSize(float size) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
		mTextPaint.setTextSize(px);
		mCenterPaint.setTextSize(px);
		textHeight = (int) Math.ceil(px);
		requestLayout();
		invalidate();
	}

	/**
	 * Index of the row in the middle, not yet wrapped into the list (it can be negative or past
	 * the end while the wheel turns round).
	 */
	static int centerIndex(LoopView loopView) {
		return loopView.positon + Math.round(loopView.totalScrollY / (float) loopView.itemHeight());
	}

	/**
	 * Motion ended: lines the nearest row up in the middle.
	 */
	static void snapToRow(LoopView loopView) {
		int itemHeight = loopView.itemHeight();
		loopView.totalScrollY = Math.round(loopView.totalScrollY / (float) itemHeight) * itemHeight;
		loopView.invalidate();
	}

	/**
	 * Turns the wheel smoothly to the row that was tapped.
	 */
	void scrollToTarget() {
		startTimer();
		mTimer.schedule(new MyTimerTask(this, mTargetIndex, mTimer), 0L, 10L);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureHandled = false;
		mGestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mGestureHandled) {
			handler.sendEmptyMessage(2000);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (String item : arrayList) {
			width = Math.max(width, (int) mCenterPaint.measureText(item));
		}
		width += getPaddingLeft() + getPaddingRight() + textHeight;
		int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = itemHeight();
		if (arrayList.isEmpty() || itemHeight == 0) {
			return;
		}
		int scrollY = totalScrollY;
		int change = (int) Math.floor(scrollY / (float) itemHeight);
		float offset = scrollY - change * itemHeight;
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		Paint.FontMetrics fm = mCenterPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int k = -half; k <= half; k++) {
			int index = positon + change + k;
			if (!isLoop && (index < 0 || index >= arrayList.size())) {
				continue;
			}
			float y = centerY + k * itemHeight - offset;
			boolean selected = Math.abs(y - centerY) < itemHeight / 2f;
			canvas.drawText(arrayList.get(wrap(index)), centerX, y + baseline, selected ? mCenterPaint : mTextPaint);
		}
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
	}

	@Override
	protected void onDetachedFromWindow() {
		cancelTimer();
		super.onDetachedFromWindow();
	}

	private int itemHeight() {
		return (int) (lineSpacingMultiplier * textHeight);
	}

	private int wrap(int index) {
		int size = arrayList.size();
		return ((index % size) + size) % size;
	}

	private void startTimer() {
		cancelTimer();
		mTimer = new Timer();
	}

	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
}
