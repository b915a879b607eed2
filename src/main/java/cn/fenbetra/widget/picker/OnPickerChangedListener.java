package cn.fenbetra.widget.picker;

/**
 * Told each time a PickerView's current item changes, by the user or by setCurrentItem.
 */
public interface OnPickerChangedListener {

	void onChanged(PickerView wheel, int oldValue, int newValue);
}
