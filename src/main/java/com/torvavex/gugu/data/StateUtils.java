/*
 * Maps an int index to a localized string from the order_state or num_chinese string-array
 * resource. The index is used directly, so an index outside the array throws
 * ArrayIndexOutOfBoundsException.
 */
package com.torvavex.gugu.data;

import android.content.Context;

import com.torvavex.gugu.R;

public class StateUtils {
	/**
	 * 获取订单当前的状态
	 * 
	 * @param state
	 * @param context
	 * @return
	 */
	public static String getOrderState(int state, Context context) {
		String[] states = context.getResources().getStringArray(
				R.array.order_state);
		return states[state];
	}
	

	public static String getNumChinese(int index, Context context) {
		String[] numbers = context.getResources().getStringArray(
				R.array.num_chinese);
		return numbers[index];
	}
}
