/*
 * Checks the bill screen against the same account endpoints the app calls: the two monthly totals
 * from get2MonthAccountMoney and each month's entries from getAccountList. A click on a total row
 * starts BillDetailsActivity with type 1 for last month or 2 for this month. The test builds that
 * activity from the captured intent and compares row count, type mark, salary, date and the opened
 * order's id with the server's JSON. The second test hands a fresh load to the inherited
 * answerAfterDestroy to check that a reply arriving after the screen is destroyed is dropped.
 */
package com.torvavex.gugu.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvavex.gugu.LoggedInWorker;
import com.torvavex.gugu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The bill of a logged-in worker: the two months' totals and each month's entries, from the stand-in's finished orders. */
@RunWith(RobolectricTestRunner.class)
public class BillActivityTest extends LoggedInWorker {

	/**
	 * Base address of both account endpoints; each request appends workerId=1001 and the token
	 * inherited from LoggedInWorker.
	 */
	private static final String SERVICE = "http://apk.service.example:8081/serviceapk/workerAccount/account/";

	/**
	 * Reads the right-hand text of a total row, for example "￥" followed by the month's amount.
	 */
	private static String right(View row) {
		return ((TextView) row.findViewById(R.id.listitem_right_tv)).getText().toString();
	}

	@Test
	public void totalsAndDetailsOfBothMonthsOpenTheirOrders() throws Exception {
		BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
		final View last = bill.findViewById(R.id.bill_last_mouth);
		final View now = bill.findViewById(R.id.bill_this_mouth);
		JSONObject money = get(SERVICE + "get2MonthAccountMoney.json?workerId=1001&" + token).getJSONObject("money");
		// The totals load asynchronously; once last month's amount is shown, this month's is read
		// without waiting again.
		waitFor(() -> right(last).equals("￥" + money.getString("lastMouth")));
		assertEquals("￥" + money.getString("thisMouth"), right(now));

		int rows = 0;
		for (int type = 1; type <= 2; type++) {
			(type == 1 ? last : now).performClick();
			Intent intent = shadowOf(bill).getNextStartedActivity();
			assertEquals(type, intent.getIntExtra("type", 0));
			JSONArray entries = get(SERVICE + "getAccountList.json?workerId=1001&type=" + type + "&" + token).getJSONArray("accountList");
			// A month with no entries is skipped after its start intent has been checked; there
			// would be no row to inspect.
			if (entries.isEmpty()) {
				continue;
			}
			BillDetailsActivity details = Robolectric.buildActivity(BillDetailsActivity.class, intent).setup().get();
			final ListView list = (ListView) details.findViewById(R.id.me_bill_listview);
			// Rows appear only after the details reply, so the test waits for the adapter to hold
			// exactly the server's entry count.
			waitFor(() -> list.getAdapter().getCount() == entries.size());
			// a sub-order is marked 子, a work order 工
			for (int i = 0; i < entries.size(); i++) {
				assertEquals(entries.getJSONObject(i).getBooleanValue("sonOrder") ? "子" : "工",
						((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_type)).getText().toString());
			}
			// Only the first entry is checked for amount, date and the order it opens.
			View row = list.getAdapter().getView(0, null, list);
			assertEquals(entries.getJSONObject(0).getString("salary"), ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
			assertEquals(entries.getJSONObject(0).getString("dateStr"), ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
			row.performClick();
			// The order page is started for a result, so the intent is read from the for-result
			// queue.
			Intent order = shadowOf(details).getNextStartedActivityForResult().intent;
			assertEquals(TaskInfoActivity.class.getName(), order.getComponent().getClassName());
			assertEquals(entries.getJSONObject(0).getIntValue("tOrderId"), order.getIntExtra("task_orderid", 0));
			rows += entries.size();
		}
		// the seed's orders finished 3 and 44 days ago: one of them is always in these two months
		assertTrue(rows > 0);
	}

	@Test
	public void detailsAnsweringAfterTheScreenClosesAreDropped() throws Exception {
		// Picks last month if it has entries and this month otherwise, since the wait below needs
		// at least one row.
		int type = get(SERVICE + "getAccountList.json?workerId=1001&type=1&" + token).getJSONArray("accountList").isEmpty() ? 2 : 1;
		ActivityController<BillDetailsActivity> details = Robolectric.buildActivity(BillDetailsActivity.class, new Intent().putExtra("type", type)).setup();
		final ListView list = (ListView) details.get().findViewById(R.id.me_bill_listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// onHeaderRefresh(null) starts a new load; the inherited helper receives it with the
		// controller so its reply can land after the activity is destroyed.
		answerAfterDestroy(details, () -> details.get().onHeaderRefresh(null));
	}
}
