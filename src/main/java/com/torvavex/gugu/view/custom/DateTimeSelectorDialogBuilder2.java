package com.torvavex.gugu.view.custom;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date, then a time of day (24 h), both starting at now, and hands the choice to
 * OnSaveListener2 as "yyyy-MM-dd HH:mm:ss" (seconds always 00). Cancelling either step hands back
 * nothing.
 */
public class DateTimeSelectorDialogBuilder2 {

	private static DateTimeSelectorDialogBuilder2 mInstance;

	private Context mContext;
	private OnSaveListener2 mOnSaveListener2;

	public interface OnSaveListener2 {
		void onSaveSelectedDate(String selectedDate);
	}

	/**
	 * One builder per screen: a call with another context makes a new one.
	 */
	public static DateTimeSelectorDialogBuilder2 getInstance(Context context) {
		if (mInstance == null || mInstance.mContext != context) {
			mInstance = new DateTimeSelectorDialogBuilder2(context);
		}
		return mInstance;
	}

	private DateTimeSelectorDialogBuilder2(Context context) {
		mContext = context;
	}

	public void setOnSaveListener2(OnSaveListener2 onSaveListener2) {
		mOnSaveListener2 = onSaveListener2;
	}

	public void show() {
		final Calendar now = Calendar.getInstance();
		new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, final int year, final int month, final int day) {
				new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						if (mOnSaveListener2 != null) {
							mOnSaveListener2.onSaveSelectedDate(String.format(Locale.US,
									"%04d-%02d-%02d %02d:%02d:00", year, month + 1, day, hour, minute));
						}
					}
				}, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
			}
		}, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
	}
}
