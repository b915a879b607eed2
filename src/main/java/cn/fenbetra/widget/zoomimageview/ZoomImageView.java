/*
 * Shows an image through two matrices: a base one that fits the drawable inside the view and
 * centres it, and a user one that pinch, double tap and drag change. Every change ends in
 * applyMatrix, which combines them, shifts the image so it fills or centres in the view, and
 * writes that shift back into the user matrix. A new image resets the user matrix; a layout size
 * change refits only the base.
 */
package cn.fenbetra.widget.zoomimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import cn.fenbetra.widget.zoomimageview.graphics.IBitmapDrawable;
import cn.fenbetra.widget.zoomimageview.utils.IDisposable;

/**
 * 可缩放的ImageView：图片先居中适应视图，双指缩放（1到4倍），双击在1倍和2.5倍之间切换，放大后可拖动
 */
public class ZoomImageView extends ImageView implements IDisposable {

	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2.5f;

	/** 适应视图的基础变换 */
	private final Matrix mBaseMatrix = new Matrix();
	/** 用户缩放和拖动的变换 */
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Each pinch step multiplies the current scale by the detector's factor and clamps
				// it: at 2 with a factor of 3 the target 6 is cut to 4.
				float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
				zoomTo(target, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(getScale() > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The distances are old position minus new, so negating them moves the image with
				// the finger; applyMatrix then stops it at the edges.
				if (getScale() > 1f) {
					mSuppMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		setImageDrawable(bm == null ? null : new ZoomBitmapDrawable(this, bm));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		mSuppMatrix.reset();
		fitToView();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			fitToView();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		// The gesture detector is skipped mid-pinch, so a two-finger zoom is not also read as a
		// drag or double tap.
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		if (getParent() != null) {
			// 放大时自己处理拖动，不让外层（如ViewPager）翻页
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
		}
		return true;
	}

	/**
	 * 释放图片
	 */
	@Override
	public void dispose() {
		setImageDrawable(null);
	}

	/** 当前相对适应视图时的缩放倍数 */
	private float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	private void zoomTo(float scale, float focusX, float focusY) {
		// The absolute target becomes a factor to post: from 2.5 back to 1 it is 0.4, scaled about
		// the focus so that point stays put.
		float delta = scale / getScale();
		mSuppMatrix.postScale(delta, delta, focusX, focusY);
		applyMatrix();
	}

	/** 按图片大小算出居中适应视图的基础变换 */
	private void fitToView() {
		Drawable d = getDrawable();
		int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
		mBaseMatrix.reset();
		if (d != null && viewW > 0 && viewH > 0) {
			int w = d.getIntrinsicWidth();
			int h = d.getIntrinsicHeight();
			if (w > 0 && h > 0) {
				// A 1000 by 800 view and a 2000 by 1000 image give scale min(0.5, 0.8) = 0.5, so
				// 1000 by 500, moved down (800 - 500) / 2 = 150.
				float scale = Math.min((float) viewW / w, (float) viewH / h);
				mBaseMatrix.postScale(scale, scale);
				mBaseMatrix.postTranslate((viewW - w * scale) / 2f, (viewH - h * scale) / 2f);
			}
		}
		applyMatrix();
	}

	/** 合并两个变换，并把图片限制在视图内（比视图小的一边居中） */
	private void applyMatrix() {
		Drawable d = getDrawable();
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		if (d != null) {
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mDisplayMatrix.mapRect(rect);
			float viewW = getWidth(), viewH = getHeight();
			float dx = 0, dy = 0;
			// An axis narrower than the view is centred: width 600 in a 1000 view with left at 50
			// gets dx = 200 - 50 = 150. A wider axis only closes a gap: left at 100 gives dx =
			// -100.
			if (rect.width() <= viewW) {
				dx = (viewW - rect.width()) / 2f - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewW) {
				dx = viewW - rect.right;
			}
			if (rect.height() <= viewH) {
				dy = (viewH - rect.height()) / 2f - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewH) {
				dy = viewH - rect.bottom;
			}
			// The shift also goes into the user matrix, so the next gesture starts from the
			// clamped position.
			mSuppMatrix.postTranslate(dx, dy);
			mDisplayMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(mDisplayMatrix);
	}

	/**
	 * 持有原图的Drawable（可由getDrawable()取回原图），按原图像素大小显示
	 */
	private static class ZoomBitmapDrawable extends BitmapDrawable implements IBitmapDrawable {
		ZoomBitmapDrawable(ImageView view, Bitmap bitmap) {
			super(view.getResources(), bitmap);
			// Targeting the bitmap's own density keeps the intrinsic size equal to its pixel size,
			// which the fit and clamping measure.
			setTargetDensity(bitmap.getDensity());
		}
	}
}
