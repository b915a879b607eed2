package com.torvavex.gugu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvavex.gugu.R;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.LoginBean;
import com.torvavex.gugu.http.HttpEngine;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A fresh backend stand-in for each test and worker 13800138000 logged in through HttpEngine,
 * stored in RunningConfig as LoginActivity stores it.
 */
public abstract class LoggedIn {

	Backend backend;

	@Before
	public void logIn() throws Exception {
		backend = Backend.start();
		final LoginBean[] got = new LoginBean[1];
		final CountDownLatch done = new CountDownLatch(1);
		HttpEngine.getHttpEngine(RuntimeEnvironment.getApplication()).requestLoginData("13800138000", "gugu1234", "", "",
				(data, resultCode, requestCode) -> {
					got[0] = (LoginBean) data;
					done.countDown();
				});
		assertTrue(done.await(20, TimeUnit.SECONDS));
		RunningConfig config = RunningConfig.getConfigEngine(RuntimeEnvironment.getApplication());
		config.setLogined(true);
		config.setWorkerState("0");
		config.setToken(got[0].getTokenId());
		config.setUserInfo(got[0].getWorkDescription());
	}

	@After
	public void stopServer() {
		backend.stop();
	}

	/** A request to the stand-in, as another device would make it: a path under /service with its query, signed; status 0 expected. */
	static JSONObject atServer(String pathAndQuery) throws Exception {
		String url = "http://api.example:8081/service" + pathAndQuery + "&"
				+ RunningConfig.getConfigEngine(RuntimeEnvironment.getApplication()).getToken();
		try (InputStream in = new URL(url).openStream()) {
			JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
			assertEquals(0, reply.getIntValue("status"));
			return reply;
		}
	}

	static void cancelAtServer(int orderId) throws Exception {
		atServer("/worker/order/cancelOrder.json?workerId=1001&orderCancelReason=x&orderId=" + orderId);
	}

	/** HttpEngine answers on its own threads: run the main looper until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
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
