package cn.fenbetra.widget.picker.adapters;

import android.content.Context;

/**
 * The items of an array, each shown by its toString.
 */
public class ArrayPickerAdapter<T> extends AbstractPickerAdapter {

	private T[] mItems;

	public ArrayPickerAdapter(Context context, T[] items) {
		super(context);
		mItems = items;
	}

	@Override
	public int getItemsCount() {
		return mItems.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return mItems[index].toString();
	}
}
