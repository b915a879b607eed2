package com.torvavex.gugu.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvavex.gugu.LoggedInWorker;
import com.torvavex.gugu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** The main screen tests' worker, logged in, and what they use to read and drive the order lists. */
public abstract class OrderLists extends LoggedInWorker {

	/** A request to the stand-in, as another device would make it: a path under /service with its query, signed; status 0 expected. */
	static JSONObject atServer(String pathAndQuery) throws Exception {
		JSONObject reply = get("http://api.example:8081/service" + pathAndQuery + "&" + config().getToken());
		assertEquals(0, reply.getIntValue("status"));
		return reply;
	}

	static void cancelAtServer(int orderId) throws Exception {
		atServer("/worker/order/cancelOrder.json?workerId=1001&orderCancelReason=x&orderId=" + orderId);
	}

	/** The order rows' numbers, in list order (headers and section headers give none). */
	static String orders(ListView list) {
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView orderTv = (TextView) adapter.getView(i, null, list).findViewById(R.id.task_order);
			if (orderTv != null) {
				String text = orderTv.getText().toString();
				sb.append(sb.length() == 0 ? "" : " ").append(text.substring(text.indexOf("GG")));
			}
		}
		return sb.toString();
	}

	/** The row of the list whose order number reads orderNum, or null. */
	static View row(ListView list, String orderNum) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, list);
			TextView orderTv = (TextView) view.findViewById(R.id.task_order);
			if (orderTv != null && orderTv.getText().toString().contains(orderNum)) {
				return view;
			}
		}
		return null;
	}

	/** The section headers' texts, in list order. */
	static List<String> headers(ListView list) {
		List<String> texts = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView header = (TextView) adapter.getView(i, null, list).findViewById(R.id.task_headerName);
			if (header != null) {
				texts.add(header.getText().toString());
			}
		}
		return texts;
	}

	/** A finger drawn down the pull-to-refresh view and let go. */
	static void pull(View pullView) {
		int[] ys = {0, 60, 900, 900};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			pullView.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, ys[i], 0));
		}
	}

	/** Clicks the first view under root whose text is text. */
	static void clickText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				clickText(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	/** Answers DateTimeSelectorDialogBuilder2's date and time dialogs with the time daysFromNow days from now, at 10:30. */
	static String pickDateTime(int daysFromNow) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, daysFromNow);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(10, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
	}

	static String day(int daysFromNow) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, daysFromNow);
		return new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
	}
}
