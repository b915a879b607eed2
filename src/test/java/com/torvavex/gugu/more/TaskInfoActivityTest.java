package com.torvavex.gugu.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvavex.gugu.R;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.main.TaskFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An order of a logged-in main worker's task list, carried through its steps against the backend
 * stand-in; each change is read back from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskInfoActivityTest {

	private static final String DETAIL = "http://apk.service.example:8081/serviceapk/worker/order/getOrderDescription.json?workerId=1001&orderId=";

	private String token;

	@BeforeClass
	public static void startServer() throws Exception {
		Backend.ensureStarted();
	}

	@Before
	public void logIn() throws Exception {
		JSONObject login = get("http://api.service.example:8081/app/worker/user/workerLogin.json"
				+ "?imsi=1&mobile=13800138000&pushUserId=p&channelId=c&password=gugu1234");
		token = login.getString("tokenId");
		RunningConfig config = RunningConfig.getConfigEngine(RuntimeEnvironment.getApplication());
		config.setLogined(true);
		config.setToken(token);
		config.setUserInfo(login.getString("workDescription"));
		config.setWorkerState("0");
	}

	private static JSONObject get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The order as the stand-in holds it now. */
	private JSONObject order(int orderId) throws Exception {
		return get(DETAIL + orderId + "&" + token).getJSONObject("orderDetail");
	}

	/** HttpEngine answers on its own threads: run the main looper until the condition holds. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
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

	private static TaskInfoActivity open(int orderId) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskInfoActivity.class);
		intent.putExtra("task_orderid", orderId);
		final TaskInfoActivity activity = Robolectric.buildActivity(TaskInfoActivity.class, intent).setup().get();
		waitFor(() -> ((Button) activity.findViewById(R.id.taskinfo_next_btn)).getVisibility() == View.VISIBLE);
		return activity;
	}

	private static Button button(Activity activity, int id) {
		return (Button) activity.findViewById(id);
	}

	/** Types into the EditText of the open confirm dialog and presses its left button. */
	private static void answerDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) dialog.findViewById(R.id.dialog_confirm_content_view);
		((EditText) content.getChildAt(0)).setText(text);
		dialog.findViewById(R.id.dialog_confirm_leftbtn).performClick();
	}

	@Test
	public void orderFromTheListIsCheckedInStartedAndFinishedWithItsCode() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		TaskFragment fragment = new TaskFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		final ListView list = (ListView) host.findViewById(R.id.fragment_task_listview1);
		waitFor(() -> row(list, "GG20261002") != null);
		row(list, "GG20261002").performClick();

		Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(100002, started.getIntExtra("task_orderid", 0));
		final TaskInfoActivity activity = Robolectric.buildActivity(TaskInfoActivity.class, started).setup().get();
		final Button next = button(activity, R.id.taskinfo_next_btn);
		waitFor(() -> "签到".contentEquals(next.getText()));

		next.performClick();
		waitFor(() -> "开始服务".contentEquals(next.getText()));
		assertEquals(1, order(100002).getIntValue("isStartService"));

		next.performClick();
		waitFor(() -> "完成工单".contentEquals(next.getText()));
		assertEquals("4", order(100002).getString("orderProcessId"));

		next.performClick();
		answerDialog("7315");
		waitFor(() -> next.getVisibility() == View.GONE);
		assertEquals(3, order(100002).getIntValue("workerOrderStatus"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "qqqqqqqq".equals(i.getAction())));

		// the list reloads on RESULT_OK: the finished order leaves the open orders
		shadowOf(host).receiveResult(started, Activity.RESULT_OK, null);
		waitFor(() -> row(list, "GG20261002") == null && row(list, "GG20261001") != null);
	}

	/** The row of the list whose order number reads orderNum, or null. */
	private static View row(ListView list, String orderNum) {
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

	@Test
	public void orderIsCancelledWithAReason() throws Exception {
		TaskInfoActivity activity = open(100004);
		button(activity, R.id.taskinfo_cancel_btn).performClick();
		answerDialog("客户改期到下月");
		waitFor(activity::isFinishing);
		assertEquals(4, order(100004).getIntValue("workerOrderStatus"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void mainWorkerHandsTheOrderToASubWorker() throws Exception {
		TaskInfoActivity activity = open(100003);
		button(activity, R.id.taskinfo_assign_btn).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubWorkerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(100003, intent.getIntExtra("order_id", 0));
		assertTrue(intent.getBooleanExtra("is_flag", false));
		// the order already has sub-worker 2001, so it is handed on from that one
		assertTrue(intent.getBooleanExtra("is_assign", false));
		assertEquals(2001, intent.getIntExtra("old_worker_id", 0));
	}

	@Test
	public void refusedStepShowsTheServersReasonAndLeavesTheOrder() throws Exception {
		// 100001 is not reserved yet: the stand-in refuses the check-in
		TaskInfoActivity activity = open(100001);
		final Button next = button(activity, R.id.taskinfo_next_btn);
		next.performClick();
		waitFor(() -> "订单未预约，不能签到".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("签到", next.getText().toString());
		assertEquals(0, order(100001).getIntValue("isStartService"));
		assertFalse(shadowOf(activity).getResultCode() == Activity.RESULT_OK);
	}
}
