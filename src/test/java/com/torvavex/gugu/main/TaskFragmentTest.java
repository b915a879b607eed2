/*
 * Hosts TaskFragment on its own and checks its order list against the orders the test backend
 * holds for the main worker. The tests cover the five filter tabs with their date headers and
 * weather, search by words and by day, pull to refresh, and the no-data and no-network tips with
 * tap to retry. They also work an order through TaskInfoActivity until the list reloads. open()
 * waits until the first tab shows exactly the OPEN orders, so every test starts from the same
 * list. Orders are cancelled at the backend between loads to prove that the list was really
 * fetched again.
 */
package com.torvavex.gugu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.more.SubLoginActivity;
import com.torvavex.gugu.more.TaskInfoActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The task list page of a logged-in main worker. */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest extends OrderLists {

	private FragmentActivity host;
	private ListView list;

	/**
	 * The first tab's order numbers in list order; the tests compare against this string exactly.
	 */
	private static final String OPEN = "GG20261004 GG20261002 GG20261003 GG20261001 GG20261005 GG20261005-1";

	private void open() throws Exception {
		host = hosted(new TaskFragment());
		list = (ListView) host.findViewById(R.id.fragment_task_listview1);
		waitFor(() -> orders(list).equals(OPEN));
	}

	private void tab(int id) {
		host.findViewById(id).performClick();
	}

	private String tip() {
		ViewGroup refresh = (ViewGroup) host.findViewById(R.id.refresh_task_view1);
		// Returns the tip only while the refresh view is visible and null otherwise, so a wait can
		// check both that a tip appeared and that it went away.
		return refresh.getVisibility() == View.VISIBLE ? ((TextView) refresh.getChildAt(1)).getText().toString() : null;
	}

	@Test
	public void fiveFiltersWithHeadersByDateAndTheWeather() throws Exception {
		open();
		final TextView weather = (TextView) host.findViewById(R.id.task_head_weather_tv);
		waitFor(() -> weather.getVisibility() == View.VISIBLE);
		assertTrue(weather.getText().toString().contains("晴"));
		// each date's header is worded by its own first order: the last day holds one to appoint again
		String reserved = host.getString(R.string.str_taskitem_ordertime1);
		String again = host.getString(R.string.str_taskitem_ordertime2);
		// Five headers, one per day: days -1, 0 and 1 use the reserved wording, and days 3 and 4
		// use the appoint-again wording; day() formats them as yyyy/MM/dd.
		assertEquals(Arrays.asList(reserved + day(-1), reserved + day(0), reserved + day(1), again + day(3), again + day(4)), headers(list));

		tab(R.id.nav_tab_view2);
		waitFor(() -> orders(list).equals("GG20261006 GG20261007 GG20261007-1"));
		// The header's count follows the tab shown: three finished orders.
		assertEquals("已完成订单数3", ((TextView) host.findViewById(R.id.task_head_ordernum_tv)).getText().toString());
		assertEquals(host.getString(R.string.str_taskitem_ordertime4) + day(-3), headers(list).get(0));
		// a son order is not opened: a notice says why
		row(list, "GG20261007-1").performClick();
		// Null means no activity was started for the son order.
		assertNull(shadowOf(host).getNextStartedActivity());
		assertTrue(dialogText().contains("空跑"));

		tab(R.id.nav_tab_view3);
		waitFor(() -> orders(list).equals("GG20261006 GG20261007"));
		assertEquals(host.getString(R.string.str_taskitem_ordertime3) + day(-3), headers(list).get(0));
		tab(R.id.nav_tab_view4);
		assertEquals("未预约", ((TextView) host.findViewById(R.id.nav_tab_tv4)).getText().toString());
		waitFor(() -> orders(list).equals("GG20261001"));
		tab(R.id.nav_tab_view5);
		// The fifth tab holds the open orders without GG20261001, the only one the fourth tab
		// shows.
		waitFor(() -> orders(list).equals("GG20261004 GG20261002 GG20261003 GG20261005 GG20261005-1"));
		tab(R.id.nav_tab_view1);
		waitFor(() -> orders(list).equals(OPEN));
	}

	@Test
	public void searchByWordAndDayPullToRefreshAndTheNoDataState() throws Exception {
		open();
		EditText search = (EditText) host.findViewById(R.id.et_task_search);
		// Two words separated by a space still match a single order.
		search.setText("刘 先生");
		host.findViewById(R.id.btn_task_search).performClick();
		waitFor(() -> orders(list).equals("GG20261002"));

		search.setText("");
		host.findViewById(R.id.btn_task_search).performClick();
		host.findViewById(R.id.img_time_search).performClick();
		pickDateTime(-2);
		// A day two days back is refused with a toast and leaves the list as it was.
		assertEquals("选择时间无效", ShadowToast.getTextOfLatestToast());
		host.findViewById(R.id.img_time_search).performClick();
		pickDateTime(1);
		// Tomorrow keeps only its two orders, the ones under the day 1 header.
		waitFor(() -> orders(list).equals("GG20261003 GG20261001"));

		cancelAtServer(100004);
		pull(host.findViewById(R.id.pull_task_refresh_view1));
		// The pull reloads without the day filter, and GG20261004, cancelled just before, is gone.
		waitFor(() -> orders(list).equals("GG20261002 GG20261003 GG20261001 GG20261005 GG20261005-1"));

		search.setText("无此客户");
		host.findViewById(R.id.btn_task_search).performClick();
		waitFor(() -> host.getString(R.string.str_tip_nullfinishtask).equals(tip()));
		assertEquals("", orders(list));
		// a tap on the tip tries again, without the search
		host.findViewById(R.id.refresh_task_view1).performClick();
		waitFor(() -> tip() == null && orders(list).equals("GG20261002 GG20261003 GG20261001 GG20261005 GG20261005-1"));
		assertEquals("", search.getText().toString());
	}

	@Test
	public void noNetworkStateAndRetry() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored before the retry.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the fragment shows the no-network tip instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		host = hosted(new TaskFragment());
		list = (ListView) host.findViewById(R.id.fragment_task_listview1);
		waitFor(() -> host.getString(R.string.str_tips_nonet).equals(tip()));

		shadowOf(cm).setActiveNetworkInfo(network);
		host.findViewById(R.id.refresh_task_view1).performClick();
		waitFor(() -> tip() == null && orders(list).equals(OPEN));
	}

	/** Taps the order in the list and works it through TaskInfoActivity: check in, start, finish with the customer's code. */
	private Intent workThrough(String orderNum, int orderId, String code) throws Exception {
		row(list, orderNum).performClick();
		// The row starts TaskInfoActivity for a result and carries the order id in task_orderid.
		Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(orderId, started.getIntExtra("task_orderid", 0));
		final TaskInfoActivity activity = Robolectric.buildActivity(TaskInfoActivity.class, started).setup().get();
		final Button next = (Button) activity.findViewById(R.id.taskinfo_next_btn);
		// Each label appears only after the previous step's request has answered: 签到, then 开始服务,
		// then 完成工单.
		waitFor(() -> "签到".contentEquals(next.getText()));
		next.performClick();
		waitFor(() -> "开始服务".contentEquals(next.getText()));
		// order(orderId) reads the order's fields back from the backend after each step.
		assertEquals(1, order(orderId).getIntValue("isStartService"));
		next.performClick();
		waitFor(() -> "完成工单".contentEquals(next.getText()));
		assertEquals("4", order(orderId).getString("orderProcessId"));
		next.performClick();
		// The customer's code is given through the dialog that the finish button opens.
		answerDialog(code);
		waitFor(() -> next.getVisibility() == View.GONE);
		// Status 3 together with RESULT_OK marks the order as finished.
		assertEquals(3, order(orderId).getIntValue("workerOrderStatus"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return started;
	}

	@Test
	public void orderFromTheListIsFinishedAndTheListReloads() throws Exception {
		open();
		Intent started = workThrough("GG20261002", 100002, "7315");
		// Finishing also sends the broadcast action that MainActivityTest uses to reload the task
		// page.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "qqqqqqqq".equals(i.getAction())));

		// the list reloads on RESULT_OK: the finished order leaves the open orders
		shadowOf(host).receiveResult(started, Activity.RESULT_OK, null);
		waitFor(() -> orders(list).equals("GG20261004 GG20261003 GG20261001 GG20261005 GG20261005-1"));

		// the sub-account finishes the order handed to it, with the customer's code
		SubLoginActivity sub = Robolectric.buildActivity(SubLoginActivity.class).setup().get();
		// Logging in as the sub-account sets the config's worker state to "1"; a new fragment then
		// lists only GG20261003.
		type(sub, R.id.login_sub_edt, "13600136000");
		sub.findViewById(R.id.login_sub_btn).performClick();
		waitFor(() -> "1".equals(config().getWorkerState()));
		host = hosted(new TaskFragment());
		list = (ListView) host.findViewById(R.id.fragment_task_listview1);
		waitFor(() -> orders(list).equals("GG20261003"));
		// The sub-account works its order through the same steps, using its own customer's code.
		workThrough("GG20261003", 100003, "2290");
	}
}
