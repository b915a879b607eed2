package cn.fenbetra.widget.picker.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The numbers min to max inclusive; item index shows min + index, through format when one is given
 * (e.g. "%02d" shows 3 as "03").
 */
public class NumPickerAdapter extends AbstractPickerAdapter {

	private int mMinValue;
	private int mMaxValue;
	private String mFormat;
	private TextViewChangeListener mTextViewChangeListener;

	/**
	 * Called on every row as it is bound, so it can restyle it (e.g. the current one).
	 */
	public interface TextViewChangeListener {
		void changeView(View textView, int pos);
	}

	public NumPickerAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumPickerAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		mMinValue = minValue;
		mMaxValue = maxValue;
		mFormat = format;
	}

	public void setTextViewChangeListener(TextViewChangeListener textViewChangeListener) {
		mTextViewChangeListener = textViewChangeListener;
	}

	@Override
	public int getItemsCount() {
		return mMaxValue - mMinValue + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		int value = mMinValue + index;
		return mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
	}

	@Override
	protected void configureTextView(TextView view, int index) {
		if (mTextViewChangeListener != null) {
			mTextViewChangeListener.changeView(view, index);
		}
	}
}
