/*
 * Exercises the sub-worker screens against the backend. list waits until the adapter matches the
 * count the backend reports, row finds a sub-worker's row by name, and add fills and confirms the
 * add dialog. The tests read the backend directly through get and order to learn what the screens
 * should show. Each intent a screen starts is reused to build the next screen in the chain.
 */
package com.torvavex.gugu.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavex.gugu.LoggedInWorker;
import com.torvavex.gugu.R;
import com.torvavex.gugu.entity.SubWorkerBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A main worker's sub-workers against the stand-in: list, add, their orders, and handing an order on from TaskInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class SubWorkerActivityTest extends LoggedInWorker {

	/** the list once it shows as many sub-workers as the stand-in holds */
	private ListView list(SubWorkerActivity page) throws Exception {
		// The expected size is fetched anew on each call, so after an add the wait is for the
		// grown list rather than the old count.
		final int rows = get(API + "/worker/sub/getSubWorkers.json?workerId=1001&" + token).getJSONArray("subWorkers").size();
		final ListView list = (ListView) page.findViewById(R.id.me_sub_listview);
		// Polling is needed because the adapter only fills once the asynchronous answer arrives.
		waitFor(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	/** the row of that sub-worker */
	private static View row(ListView list, String name) {
		// Searches every adapter item by name. An absent name fails the test with that name as the
		// message.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((SubWorkerBean) list.getAdapter().getItem(i)).getName().equals(name)) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError(name);
	}

	private static void add(Dialog dialog, String name, String mobile) {
		((EditText) dialog.findViewById(R.id.addworker_name_edt)).setText(name);
		((EditText) dialog.findViewById(R.id.addworker_mobile_edt)).setText(mobile);
		dialog.findViewById(R.id.addworker_ok_btn).performClick();
	}

	@Test
	public void listAddAndASubWorkersOrdersIntoTheOrder() throws Exception {
		SubWorkerActivity page = Robolectric.buildActivity(SubWorkerActivity.class).setup().get();
		// Counting before the add lets the test check later for exactly one extra row.
		int before = list(page).getAdapter().getCount();
		// Calling onRightClick directly opens the add dialog that the next line picks up.
		page.onRightClick(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A seven-digit mobile is expected to fail, and the failure shows as a toast once the
		// request returns.
		add(dialog, "王大力", "1350013");
		waitFor(() -> "子账号添加失败".equals(ShadowToast.getTextOfLatestToast()));
		// the dialog stays with the input: the mobile mended
		add(dialog, "王大力", "13500135000");
		waitFor(() -> "子账号添加成功".equals(ShadowToast.getTextOfLatestToast()));
		ListView list = list(page);
		assertEquals(before + 1, list.getAdapter().getCount());

		// whoever holds order 100003 (李小明 in the seed)
		String holder = order(100003).getString("subWorkerName");
		// The click opens the holder's order list. The sub-worker id in its extra is compared with
		// the id that the order record holds.
		row(list, holder).performClick();
		Intent orders = shadowOf(page).getNextStartedActivity();
		assertEquals(order(100003).getString("subWorkerId"), orders.getStringExtra(SubWorkerOrderActivity.SUB_WORKER_ID));
		SubWorkerOrderActivity subOrders = Robolectric.buildActivity(SubWorkerOrderActivity.class, orders).setup().get();
		final ListView orderList = (ListView) subOrders.findViewById(R.id.me_sub_order_listview);
		// a date header and the one order
		waitFor(() -> orderList.getAdapter().getCount() == 2);
		// Item 0 is the date header, so item 1 is the order. Clicking it opens the order details
		// for a result.
		orderList.getAdapter().getView(1, null, orderList).performClick();
		Intent order = shadowOf(subOrders).getNextStartedActivityForResult().intent;
		assertEquals(TaskInfoActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(100003, order.getIntExtra("task_orderid", 0));
	}

	@Test
	public void listAnswersAfterTheScreenClosesAreDropped() throws Exception {
		// Keeping the controller lets answerAfterDestroy destroy the screen while a refresh is
		// pending. The list call first makes sure the initial load is over, so only the refresh
		// answer arrives late.
		ActivityController<SubWorkerActivity> workers = Robolectric.buildActivity(SubWorkerActivity.class).setup();
		list(workers.get());
		answerAfterDestroy(workers, () -> workers.get().onHeaderRefresh(null));

		// The sub-worker id goes in as a string extra, the same type the id is read back as in the
		// first test.
		ActivityController<SubWorkerOrderActivity> orders = Robolectric.buildActivity(SubWorkerOrderActivity.class,
				new Intent().putExtra(SubWorkerOrderActivity.SUB_WORKER_ID, "2001")).setup();
		final ListView orderList = (ListView) orders.get().findViewById(R.id.me_sub_order_listview);
		// Waits out the first load, header plus one order, before the refresh, so only the refresh
		// answer comes after the destroy.
		waitFor(() -> orderList.getAdapter().getCount() == 2);
		answerAfterDestroy(orders, () -> orders.get().onHeaderRefresh(null));
	}

	@Test
	public void orderIsReassignedFromTaskInfo() throws Exception {
		// Adds a second sub-worker straight through the backend, with the name percent-encoded, so
		// the order has someone to go to besides its current holder. Status 0 confirms the add.
		assertEquals(0, get(API + "/worker/sub/addSubWorker.json?workerId=1001&subWorkerName=%E8%B5%B5%E5%BC%BA&subWorkerMobile=13500135111").getIntValue("status"));
		Intent intent = new Intent().putExtra("task_orderid", 100003);
		final TaskInfoActivity info = Robolectric.buildActivity(TaskInfoActivity.class, intent).setup().get();
		// The current sub-worker's name only appears once the details have loaded; the assign
		// button is pressed after that.
		waitFor(() -> ((TextView) info.findViewById(R.id.taskinfo_subworker_tv)).getText().toString().contains("李小明"));
		info.findViewById(R.id.taskinfo_assign_btn).performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		// Because the order already has a sub-worker, the pick screen opens in reassign mode and
		// carries the current holder's id, 2001.
		assertTrue(pick.getBooleanExtra(SubWorkerActivity.IS_ASSIGN, false));
		assertEquals(2001, pick.getIntExtra(SubWorkerActivity.OLD_WORKER_ID, 0));

		// the one who has it already: refused, the screen closes
		SubWorkerActivity page = Robolectric.buildActivity(SubWorkerActivity.class, pick).setup().get();
		row(list(page), "李小明").performClick();
		assertEquals("该工单已分配给此子账号", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_leftbtn).performClick();
		assertTrue(page.isFinishing());

		// A fresh screen is built from the same intent, because the previous one has finished.
		page = Robolectric.buildActivity(SubWorkerActivity.class, pick).setup().get();
		row(list(page), "赵强").performClick();
		assertEquals("确定把工单改派给赵强?", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_leftbtn).performClick();
		// After the confirmation the reassignment runs asynchronously. The screen's finishing is
		// awaited before the toast and the backend record are checked.
		waitFor(page::isFinishing);
		assertEquals("改派单成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("赵强", order(100003).getString("subWorkerName"));
	}
}
