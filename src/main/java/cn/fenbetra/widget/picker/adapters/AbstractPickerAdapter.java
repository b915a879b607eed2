package cn.fenbetra.widget.picker.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Rows of a PickerView: one single-line TextView per item, in the adapter's text colour and size.
 */
public abstract class AbstractPickerAdapter {

	protected Context mContext;
	private int mTextColor = 0xFF585858;
	/** In sp. */
	private int mTextSize = 18;

	protected AbstractPickerAdapter(Context context) {
		mContext = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setTextColor(int textColor) {
		mTextColor = textColor;
	}

	/**
	 * @param textSize in sp
	 */
	public void setTextSize(int textSize) {
		mTextSize = textSize;
	}

	/**
	 * The row view of item index, reusing convertView when it is one.
	 */
	public View getItem(int index, View convertView) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		tv.setSingleLine(true);
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		tv.setTextColor(mTextColor);
		tv.setText(getItemText(index));
		configureTextView(tv, index);
		return tv;
	}

	/**
	 * Last say over a row after it is bound.
	 */
	protected void configureTextView(TextView view, int index) {
	}
}
