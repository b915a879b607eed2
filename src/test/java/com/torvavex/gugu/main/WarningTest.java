/*
 * Exercises the warnings page, hosted as a WarningFragment, and WarningActivity, the list of
 * orders of one kind, against the seeded backend through helpers inherited from OrderLists. The
 * first test reads the five count rows and checks that each row starts WarningActivity with a type
 * of 10 plus its position. It then confirms the announcement dialog and polls the server until
 * another announcement is the newest unread. The second test edits one order on the server and
 * opens the kind with type 11. It then narrows, refreshes and reloads that list, comparing its
 * space-separated order numbers after each step.
 */
package com.torvavex.gugu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.more.TaskInfoActivity;
import com.torvavex.gugu.more.WarningActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The warnings page and the orders of one warning kind (WarningActivity). */
@RunWith(RobolectricTestRunner.class)
public class WarningTest extends OrderLists {

	/**
	 * Finds the row by its own id, then the text view inside it, because every row reuses the
	 * inner id listitem_right_tv; the result is text such as "(2)".
	 */
	private static String count(View page, int rowId) {
		return ((TextView) page.findViewById(rowId).findViewById(R.id.listitem_right_tv)).getText().toString();
	}

	@Test
	public void countsOpenTheirKindAndTheNoticeMarksTheAnnouncementRead() throws Exception {
		final FragmentActivity host = hosted(new WarningFragment());
		final View page = host.findViewById(android.R.id.content);
		// Counts and the notice arrive asynchronously, so both must be present before any count is
		// read; asserting earlier would see empty text.
		waitFor(() -> count(page, R.id.warn_tomorrow_liv).length() > 0 && ShadowDialog.getLatestDialog() != null);
		// seed: one order to appoint, two to appoint again, one due tomorrow; one late and one due
		// today, or both late after 16:00
		assertEquals("(1)", count(page, R.id.warn_appointment_liv));
		assertEquals("(2)", count(page, R.id.warn_reappoint_liv));
		assertEquals("(1)", count(page, R.id.warn_tomorrow_liv));
		// Which of the two orders is late and which is due today depends on the clock, so only the
		// sum is fixed; replaceAll drops every non-digit, turning "(1)" into 1.
		assertEquals(2, Integer.parseInt(count(page, R.id.warn_late_liv).replaceAll("\\D", ""))
				+ Integer.parseInt(count(page, R.id.warn_sign1_liv).replaceAll("\\D", "")));

		// The array order sets the expected type: index i must start the kind "10" + i, so
		// appointment is "10" and tomorrow is "14".
		int[] rows = {R.id.warn_appointment_liv, R.id.warn_reappoint_liv, R.id.warn_late_liv, R.id.warn_sign1_liv, R.id.warn_tomorrow_liv};
		for (int i = 0; i < rows.length; i++) {
			page.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start caused by its own click.
			Intent intent = shadowOf(host).getNextStartedActivity();
			assertEquals(WarningActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(String.valueOf(10 + i), intent.getStringExtra(WarningFragment.KEY_TYPE));
		}

		// the newest unread announcement; once seen the next one is the newest unread
		Dialog notice = ShadowDialog.getLatestDialog();
		// Confirming must close the dialog and make the app report the announcement as read, which
		// the poll below observes on the server.
		clickText(notice.getWindow().getDecorView(), "确定");
		assertTrue(!notice.isShowing());
		// The read mark reaches the server asynchronously, so the test polls; the checked
		// exception from the request is wrapped so the lambda compiles and a failed request fails
		// the test with its cause.
		waitFor(() -> {
			try {
				return atServer("/init/getBroadCastInfo.json?tWorkerId=1001").getIntValue("broadcastId") == 702;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/**
	 * The edit gives order 100001 status 2 with its next appointment on day 5 at 09:00, making it
	 * the third order to appoint again and the last one by date.
	 */
	@Test
	public void ordersOfAKindByDateSearchedByWordAndTimeAndOpened() throws Exception {
		// a third order to appoint again, on a later day
		atServer("/worker/order/editOrder.json?workerId=1001&orderId=100001&status=2&nextReservedTime=5%2009:00");
		// Type "11" is the second row of the warnings page, the orders to appoint again, as the
		// first test's loop shows.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), WarningActivity.class).putExtra("key_type", "11");
		final WarningActivity activity = Robolectric.buildActivity(WarningActivity.class, start).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.fragment_task_listview);
		final TextView weather = (TextView) activity.findViewById(R.id.task_head_weather_tv);
		final String all = "GG20261005 GG20261005-1 GG20261001";
		// The order list and the weather head load separately; the test waits for both before
		// reading headers.
		waitFor(() -> orders(list).equals(all) && weather.getVisibility() == View.VISIBLE);
		String again = activity.getString(R.string.str_taskitem_ordertime2);
		// One header per order in list order: days 3, 4 and 5 for GG20261005, GG20261005-1 and
		// GG20261001.
		assertEquals(Arrays.asList(again + day(3), again + day(4), again + day(5)), headers(list));
		assertTrue(weather.getText().toString().contains("晴"));

		EditText search = (EditText) activity.findViewById(R.id.et_task_search);
		search.setText("王");
		activity.findViewById(R.id.btn_task_search).performClick();
		// A word search narrows the list to the one matching order; the empty search that follows
		// must bring back all three.
		waitFor(() -> orders(list).equals("GG20261001"));
		search.setText("");
		activity.findViewById(R.id.btn_task_search).performClick();
		waitFor(() -> orders(list).equals(all));

		activity.findViewById(R.id.img_time_search).performClick();
		// Offset -1 is refused with a toast and leaves the list unchanged; offset 4 then leaves
		// only the order headed day(4).
		pickDateTime(-1);
		assertEquals("选择时间无效", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.img_time_search).performClick();
		pickDateTime(4);
		waitFor(() -> orders(list).equals("GG20261005-1"));
		// a son order is not opened: a notice says why
		row(list, "GG20261005-1").performClick();
		// A null here means tapping the son order started no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(dialogText().contains("空跑"));

		// A pull to refresh drops the time filter, so all three orders return.
		pull(activity.findViewById(R.id.pull_task_refresh_view));
		waitFor(() -> orders(list).equals(all));

		row(list, "GG20261005").performClick();
		// The detail page is started for a result, which lets the list reload when it comes back.
		Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(TaskInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(100005, opened.getIntExtra("task_orderid", 0));
		// The order is cancelled on the server before RESULT_OK is delivered, so the reload that
		// follows no longer lists GG20261005.
		cancelAtServer(100005);
		shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, null);
		waitFor(() -> orders(list).equals("GG20261005-1 GG20261001"));
	}
}
