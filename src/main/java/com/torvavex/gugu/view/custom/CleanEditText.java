/*
 * Text field that draws a left icon or text label and a right clear button as compound drawables,
 * and clears its text when the right drawable is tapped. A styleable flag picks one of two modes:
 * a verification mode with a text label and ok/error icons, or an icon mode with separate left
 * icons for idle and focused states. A text watcher and a focus listener first forward events to
 * an optional EditTextChangeListener, then call updateCleanable, which chooses the drawables from
 * focus and text length. Because focus is watched through setOnFocusChangeListener, a later
 * outside call to that method replaces it and stops the icon updates on focus.
 */
package com.torvavex.gugu.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvavex.gugu.R;

import org.apache.commons.lang3.StringUtils;

/**
 * 带尾部删除修改按钮的输入框
 */
public class CleanEditText extends EditText {
	// 修改内容按钮
	private Drawable mRightDelDrawable;
	// 默认的头部按钮资源drawable
	private Drawable mLeftIconNorDrawable;
	// 输入时的头部按钮资源drawable
	private Drawable mLeftIconPreDrawable;
	// 头部文字按钮
	private Drawable mLeftStrDrawable;
	// 验证通过的对钩按钮图片
	private Drawable mRightOkDrawable;
	// 验证错误的叉按钮图片
	private Drawable mRightErroDrawable;
	// 是否是验证样式
	private boolean mStyleType;
	// context
	private Context mContext;
	// 监听修改状态
	private EditTextChangeListener mEditTextChangeListener;

	/**
	 * Callbacks mirror TextWatcher and OnFocusChangeListener; each fires before this view updates
	 * its own icons.
	 */
	public interface EditTextChangeListener {
		void onFocusChange(View view, boolean hasFocus);

		void beforeTextChanged(CharSequence s, int start, int count, int after);

		void onTextChanged(CharSequence s, int start, int before, int count);

		void afterTextChanged(Editable s);
	}

	/**
	 * Has an effect only in verification mode, and keeps the left label. The next text or focus
	 * change runs updateCleanable, which replaces this right icon with the clear button or
	 * nothing.
	 */
	public void setEditCheckState(boolean checkOk) {
		if (mStyleType) {
			if (checkOk) {
				setCompoundDrawables(mLeftStrDrawable, null, mRightOkDrawable,
						null);
			} else {
				setCompoundDrawables(mLeftStrDrawable, null,
						mRightErroDrawable, null);
			}
		}
	}

	/**
	 * The context is stored before loadAttrData because that method reads resources through
	 * mContext.
	 */
	public CleanEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		loadAttrData(attrs, defStyle);
		initEditText();
	}

	public CleanEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		loadAttrData(attrs, 0);
		initEditText();
	}

	/**
	 * With no attributes, mStyleType stays false and no drawable is loaded, so every icon update
	 * sets empty compound drawables.
	 */
	public CleanEditText(Context context) {
		super(context);
		this.mContext = context;
		initEditText();
	}

	/**
	 * 加载xml属性
	 * 
	 * @param attrs
	 * @param defStyle
	 */
	private void loadAttrData(AttributeSet attrs, int defStyle) {
		/** 加载属性id */
		TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs,
				R.styleable.CleanEditText, defStyle, 0);

		// Attributes are read by their position in R.styleable.CleanEditText: 0 is the mode flag,
		// 1 and 2 the left and right icon sizes, 3 the label, 4 and 5 the focused and idle left
		// icons.
		mStyleType = mTypedArray.getBoolean(0, false);

		if (mStyleType) {
			/** 依次加载左右两边的资源 */
			// 尾部图片大小
			int mRightIconSize = mTypedArray.getDimensionPixelSize(2, 45);

			// 加载文字显示资源
			String mLeftStr = mTypedArray.getString(3);
			// The same index is read both as text and as a resource id; the id is used only when
			// the text comes back blank.
			int mLeftStringSrc = mTypedArray.getResourceId(3, -1);

			// 加载修改资源图片
			mRightDelDrawable = mContext.getResources().getDrawable(
					R.drawable.icon_edt_del);
			// Bounds must be set by hand because setCompoundDrawables draws each drawable at its
			// existing bounds; sizes fall back to 45 px when the attribute is absent.
			mRightDelDrawable.setBounds(0, 0, mRightIconSize, mRightIconSize);
			// 加载验证成功
			mRightOkDrawable = mContext.getResources().getDrawable(
					R.drawable.icon_edt_ok);
			mRightOkDrawable.setBounds(0, 0, mRightIconSize, mRightIconSize);
			// 加载验证失败
			mRightErroDrawable = mContext.getResources().getDrawable(
					R.drawable.icon_edt_erro);
			mRightErroDrawable.setBounds(0, 0, mRightIconSize, mRightIconSize);

			// 加载头部文字图片
			if (StringUtils.isBlank(mLeftStr) && mLeftStringSrc != -1) {
				// Blank inline text falls back to the string resource.
				mLeftStr = mContext.getString(mLeftStringSrc);
			}
			// A blank or missing label leaves mLeftStrDrawable null, so the left slot stays empty.
			if (!StringUtils.isBlank(mLeftStr)) {
				mLeftStrDrawable = getStrDrawable(mLeftStr, mContext);
				// The label bitmap is shown at its natural size rather than at an attribute-given
				// size.
				int mLeftStrWidth = mLeftStrDrawable.getIntrinsicWidth();
				int mLeftStrHeigh = mLeftStrDrawable.getIntrinsicHeight();
				mLeftStrDrawable.setBounds(0, 0, mLeftStrWidth, mLeftStrHeigh);
			}
			// Starting state: label only, no right icon until text is entered while focused.
			setCompoundDrawables(mLeftStrDrawable, null, null, null);
		} else {
			/** 依次加载左右两边的资源 */
			// 头部图片大小
			int mLeftIconSize = mTypedArray.getDimensionPixelSize(1, 45);
			// 尾部图片大小
			int mRightIconSize = mTypedArray.getDimensionPixelSize(2, 45);

			// 加载左边默认、输入时的修改资源图片
			int mResIdNor = mTypedArray.getResourceId(5, -1);
			// Index 4 is the focused icon and 5 the idle one; -1 marks an absent attribute.
			int mResIdYes = mTypedArray.getResourceId(4, -1);

			// 加载修改资源图片
			mRightDelDrawable = mContext.getResources().getDrawable(
					R.drawable.icon_edt_del);
			mRightDelDrawable.setBounds(0, 0, mRightIconSize, mRightIconSize);

			// 加载左边默认的头部资源图片
			if (mResIdNor != -1) {
				// A missing icon stays null, and passing null to setCompoundDrawables leaves that
				// slot empty.
				mLeftIconNorDrawable = mContext.getResources().getDrawable(
						mResIdNor);
				mLeftIconNorDrawable.setBounds(0, 0, mLeftIconSize,
						mLeftIconSize);
			}
			// 加载左边的输入时的头部资源图片
			if (mResIdYes != -1) {
				mLeftIconPreDrawable = mContext.getResources().getDrawable(
						mResIdYes);
				mLeftIconPreDrawable.setBounds(0, 0, mLeftIconSize,
						mLeftIconSize);
			}
			setCompoundDrawables(mLeftIconNorDrawable, null, null, null);
		}

		// The TypedArray must not be used after recycle, so every read happens above.
		mTypedArray.recycle();
	}

	/**
	 * 初始化输入框相关监听
	 */
	private void initEditText() {
		// 设置绘制的图标的排版方式
		setCompoundDrawablePadding(10);
		// 文字改变 监听
		addTextChangedListener(new TextWatcher() {
			// Every text-watcher callback checks for a null listener, since none may ever be set.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (mEditTextChangeListener != null) {
					mEditTextChangeListener.onTextChanged(s, start, before,
							count);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (mEditTextChangeListener != null) {
					mEditTextChangeListener.beforeTextChanged(s, start, count,
							after);
				}
			}

			// This passes true for focus whatever the real focus is; after a setText call the
			// override then reapplies the unfocused state.
			@Override
			public void afterTextChanged(Editable s) {
				if (mEditTextChangeListener != null) {
					mEditTextChangeListener.afterTextChanged(s);
				}
				//  更新输入框
				updateCleanable(CleanEditText.this.length(), true);
			}
		});
		// 是否获得焦点
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (mEditTextChangeListener != null) {
					mEditTextChangeListener.onFocusChange(v, hasFocus);
				}
				// Losing focus hides the clear button; gaining it shows it if there is text.
				updateCleanable(CleanEditText.this.length(), hasFocus);
			}
		});
	}

	/**
	 * 将文字绘制成drawable
	 * @param str 绘制的字符串
	 * @param context  上下文句柄
	 * @return 返回 生成的drawable
	 */
	private Drawable getStrDrawable(String str, Context context) {
		// Renders the label offscreen: a detached TextView is measured, laid out and drawn into
		// its drawing cache, and that bitmap is wrapped as a drawable.
		TextView textView = new TextView(context);
		textView.setDrawingCacheEnabled(true);
		textView.setText(str);
		textView.setTextColor(getResources().getColor(R.color.tv_edt));
		// In pixels, as getDimension already returns them.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_l_tv));

		// UNSPECIFIED specs let the text take its natural width and height with no wrapping limit.
		textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		// Layout gives the view a size; without it the drawing cache would have no area to draw.
		textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
		textView.buildDrawingCache();
		Bitmap bitmap = textView.getDrawingCache();
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		return drawable;
	}

	/**
	 * 更新状态图片： 当输入时调用，改变drawable
	 * 
	 * @param lenght
	 *            当前输入框的内容长度
	 */
	private void updateCleanable(int lenght, boolean hasFocus) {
		/** 当输入时的拖放图片显示 */
		if (mStyleType) {
			// 如果是验证模式
			if (hasFocus) {
				// Verification mode keeps the label on the left; the clear button shows only when
				// focused with text. The length parameter goes unused and length() is read
				// instead.
				if (CleanEditText.this.length() > 0) {
					setCompoundDrawables(mLeftStrDrawable, null,
							mRightDelDrawable, null);
				} else {
					setCompoundDrawables(mLeftStrDrawable, null,
							null, null);
				}
			} else {
				if (CleanEditText.this.length() > 0) {
					setCompoundDrawables(mLeftStrDrawable, null,
							null, null);
				} else {
					setCompoundDrawables(mLeftStrDrawable, null, null, null);
				}
			}
		} else {
			// Icon mode uses the focused left icon plus the clear button (when there is text)
			// while focused, and the idle icon alone otherwise.
			if (hasFocus) {
				if (CleanEditText.this.length() > 0) {
					setCompoundDrawables(mLeftIconPreDrawable, null,
							mRightDelDrawable, null);
				} else {
					setCompoundDrawables(mLeftIconPreDrawable, null,
							null, null);
				}
			} else {
				if (CleanEditText.this.length() > 0) {
					setCompoundDrawables(mLeftIconNorDrawable, null, null, null);
				} else {
					setCompoundDrawables(mLeftIconNorDrawable, null, null, null);
				}
			}
		}
	}

	/** 拖放图片事件处理 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Index 2 of getCompoundDrawables is the right slot, which may hold the clear button or
		// the ok/error icon.
		Drawable right = this.getCompoundDrawables()[2];
		if (right != null && event.getAction() == MotionEvent.ACTION_UP) {
			float eventX = event.getX();
			// Left edge of the right icon's hit area. Example: width 600, right padding 20, icon
			// 45 gives 535, so a release at x 540 clears the text.
			int dr = this.getWidth() - this.getPaddingRight()
					- right.getBounds().width();
			if (eventX >= dr) {
				// Goes through the overridden setText, so the icons end in the unfocused layout
				// even while the field has focus.
				this.setText("");
			}
		}
		// The event always reaches EditText as well, so caret placement and focus still work.
		return super.onTouchEvent(event);
	}

	/**
	 * 重写setText方法，实现动态改变修改图片
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// Runs after super.setText, whose text watcher has already set the focused layout, so this
		// unfocused layout is the one that stays.
		updateCleanable(this.length(), false);
	}

	/**
	 * 释放该类中的所有资源
	 */
	@Override
	protected void finalize() throws Throwable {
		mRightDelDrawable = null;
		mLeftIconNorDrawable = null;
		mLeftIconPreDrawable = null;
		mLeftStrDrawable = null;
		mRightOkDrawable = null;
		mRightErroDrawable = null;
		super.finalize();
	}

	/**
	 * Holds one listener; a new call replaces the previous one and null turns forwarding off.
	 */
	public void setEditTextChangeListener(EditTextChangeListener editTextChangeListener) {
		this.mEditTextChangeListener = editTextChangeListener;
	}

}
