package com.torvavex.gugu.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvavex.gugu.R;
import com.torvavex.gugu.data.RunningConfig;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.junit.AfterClass;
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
 * A logged-in main worker's order, opened as the task list opens it (int extra task_orderid), carried
 * through its steps against the backend stand-in; each change is read back from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskInfoActivityTest {

	private static final String DETAIL = "http://apk.service.example:8081/serviceapk/worker/order/getOrderDescription.json?workerId=1001&orderId=";

	private String token;

	private static Backend backend;

	@BeforeClass
	public static void startServer() throws Exception {
		backend = Backend.start();
	}

	@AfterClass
	public static void stopServer() {
		backend.stop();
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
	public void orderIsCheckedInStartedAndFinishedWithItsCode() throws Exception {
		TaskInfoActivity activity = open(100002);
		final Button next = button(activity, R.id.taskinfo_next_btn);
		assertEquals("签到", next.getText().toString());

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
		final TaskInfoActivity activity = open(100001);
		button(activity, R.id.taskinfo_assign_btn).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SubWorkerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(100001, intent.getIntExtra("order_id", 0));
		assertTrue(intent.getBooleanExtra("is_flag", false));
		// no sub-worker yet: a first assignment, not a reassignment
		assertFalse(intent.getBooleanExtra("is_assign", true));
		assertEquals(0, intent.getIntExtra("old_worker_id", -1));

		final SubWorkerActivity subWorkers = Robolectric.buildActivity(SubWorkerActivity.class, intent).setup().get();
		final ListView list = (ListView) subWorkers.findViewById(R.id.me_sub_listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		list.getAdapter().getView(0, null, list).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_leftbtn).performClick();
		waitFor(subWorkers::isFinishing);
		assertEquals("李小明", order(100001).getString("subWorkerName"));

		// back on the order: it is read again, shows its sub-worker and counts as a change
		shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
		final TextView subWorkerTv = (TextView) activity.findViewById(R.id.taskinfo_subworker_tv);
		waitFor(() -> subWorkerTv.getText().toString().contains("李小明"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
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
