package com.torvavex.gugu.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavex.gugu.LoggedInWorker;
import com.torvavex.gugu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A logged-in main worker's order, opened as the task list opens it (int extra task_orderid), cancelled,
 * handed on or refused a step by the backend stand-in (check-in to finish: TaskFragmentTest); each
 * change is read back from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskInfoActivityTest extends LoggedInWorker {

	private static TaskInfoActivity open(int orderId) throws InterruptedException {
		final TaskInfoActivity activity = open(TaskInfoActivity.class, new Intent().putExtra("task_orderid", orderId));
		waitFor(() -> ((Button) activity.findViewById(R.id.taskinfo_next_btn)).getVisibility() == View.VISIBLE);
		return activity;
	}

	private static Button button(Activity activity, int id) {
		return (Button) activity.findViewById(id);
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
