/*
 * Opens several screens straight from intents and checks what each returns or starts. Picker and
 * editor screens are worked through their controls and then judged by the result code and the
 * result intent's extras. List screens are awaited until their adapters reach the expected size,
 * then a row is clicked to check the intent it starts. Some tests first put data into the local
 * config, through storeInitData or setProductCatalogData, because the screen builds its choices
 * from it.
 */
package com.torvavex.gugu.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavex.gugu.LoggedInWorker;
import com.torvavex.gugu.R;
import com.torvavex.gugu.SubWorkActivity;

import cn.fenbetra.widget.picker.PickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The screens no code starts, each opened by an intent with the extras it reads, as a logged-in
 * main worker (1001) whose data the backend stand-in holds.
 */
@RunWith(RobolectricTestRunner.class)
public class UnroutedScreensTest extends LoggedInWorker {

	@Test
	public void historyListsFinishedOrdersAndOpensOneAsHistory() throws Exception {
		HistoryActivity activity = open(HistoryActivity.class, new Intent());
		final ListView list = (ListView) activity.findViewById(R.id.fragment_history_listview);
		// 100006-100008 are finished (each row says so); 100009, cancelled, is not history
		waitFor(() -> list.getAdapter().getCount() == 3);

		// Row 0 is expected to be the first finished order, 100006. The click opens the order
		// details with the history flag set.
		list.getAdapter().getView(0, null, list).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("ishistory", false));
		int orderId = next.getIntExtra("orderid", 0);
		assertEquals(100006, orderId);

		// Building the details screen from the started intent carries the history flag and the
		// order id across.
		final OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, next).setup().get();
		final TextView tel = (TextView) info.findViewById(R.id.orderinfo_tel_tv);
		// Waits for any text at all, since the number only fills in once the order answer arrives.
		waitFor(() -> tel.getText().length() > 0);
		// a history order shows the customer's whole number
		assertTrue(tel.getText().toString().matches("1\\d{10}"));
	}

	@Test
	public void datePickerReturnsThePickedHour() throws Exception {
		DatePickerActivity activity = open(DatePickerActivity.class,
				new Intent().putExtra(DatePickerActivity.KEY_SHOETIME_VALUE, 48));
		// the wheels start two days on; the hour wheel is turned to 08
		((PickerView) activity.findViewById(R.id.dp_datepicker_time_pv)).setCurrentItem(8);
		// The expected answer is worked out from the current clock: two days ahead at
		// 08:00:00.000.
		Calendar want = Calendar.getInstance();
		// Read before the date is moved. With the current hour at 14, 48 - 14 + 8 = 42: ten hours
		// to midnight, a full day, then eight more. Minutes play no part.
		int hoursAhead = 48 - want.get(Calendar.HOUR_OF_DAY) + 8;
		// Minutes, seconds and milliseconds are zeroed so the millisecond value can be compared
		// exactly with what the screen returns.
		want.add(Calendar.DAY_OF_MONTH, 2);
		want.set(Calendar.HOUR_OF_DAY, 8);
		want.set(Calendar.MINUTE, 0);
		want.set(Calendar.SECOND, 0);
		want.set(Calendar.MILLISECOND, 0);

		// The right title icon confirms the choice, and the screen is expected to finish at once
		// with RESULT_OK.
		activity.findViewById(R.id.pagetitle_right_iv).performClick();
		ShadowActivity screen = shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, screen.getResultCode());
		assertEquals(want.getTimeInMillis(), screen.getResultIntent().getLongExtra(DatePickerActivity.KEY_RETURNTIME_VALUE, 0));
		assertEquals(hoursAhead, screen.getResultIntent().getIntExtra(DatePickerActivity.KEY_RETURNTIME_SHOW, 0));
	}

	@Test
	public void datePickerUndefinedButtonReturnsNoTime() {
		DatePickerActivity activity = open(DatePickerActivity.class,
				new Intent().putExtra(DatePickerActivity.KEY_SHOETIME_VALUE, 48));
		// The undefined-time button returns -1 in both extras instead of a time.
		activity.findViewById(R.id.datapicker_undefinetime_btn).performClick();
		ShadowActivity screen = shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, screen.getResultCode());
		assertEquals(-1L, screen.getResultIntent().getLongExtra(DatePickerActivity.KEY_RETURNTIME_VALUE, 0));
		assertEquals(-1, screen.getResultIntent().getIntExtra(DatePickerActivity.KEY_RETURNTIME_SHOW, 0));
	}

	@Test
	public void editTextReturnsTheTypedText() {
		// KEY_NUM 10 caps the text at ten characters. The typed text is longer, so both the
		// counter and the returned value show the cut.
		EditTextActivity activity = open(EditTextActivity.class, new Intent()
				.putExtra(EditTextActivity.KEY_TITLE, "备注")
				.putExtra(EditTextActivity.KEY_TEXT, "上午")
				.putExtra(EditTextActivity.KEY_NUM, 10));
		assertEquals("备注", title(activity));
		EditText edit = (EditText) activity.findViewById(R.id.edittext_content_edt);
		edit.setText("上午九点后上门，请先电话联系");
		// the text is cut at the given length, and the counter says so
		assertEquals("10/10", ((TextView) activity.findViewById(R.id.edittext_content_tv)).getText().toString());
		// Here onLeftClick hands the text back as a result and does more than close the screen.
		activity.onLeftClick(null);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("上午九点后上门，请先", shadowOf(activity).getResultIntent().getStringExtra(EditTextActivity.KEY_VALUE));
	}

	@Test
	public void workTypeReturnsTheTickedTypes() throws Exception {
		// storeInitData puts the catalogue into config, and the list builds its six rows from it.
		storeInitData();
		WorkTypeActivity activity = open(WorkTypeActivity.class,
				new Intent().putIntegerArrayListExtra(WorkTypeActivity.KEY_SELECT_DATA, new ArrayList<>(Arrays.asList(2))));
		ListView list = (ListView) activity.findViewById(R.id.fragment_worktype_listview);
		assertEquals(6, list.getAdapter().getCount());

		list.getAdapter().getView(0, null, list).performClick();
		activity.findViewById(R.id.pagetitle_right_iv).performClick();
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("2|1", result.getStringExtra(WorkTypeActivity.KEY_WORKTYPE_ID));
		assertEquals("热水器安装 空调安装", result.getStringExtra(WorkTypeActivity.KEY_WORKTYPE_STRING));
		assertEquals(Arrays.asList(2, 1), result.getIntegerArrayListExtra(WorkTypeActivity.KEY_WORKTPYE_SELECT));
	}

	@Test
	public void workTypeTicksPreselectedIdsAbove127() {
		// Integer values above 127 fall outside the range Integer.valueOf is required to cache.
		// The preselected 202 is therefore only ticked if ids are compared by value.
		config().setProductCatalogData("{\"serviceTypeId\":[201,202],\"serviceTypeList\":[\"空调安装\",\"热水器安装\"],"
				+ "\"icon_url\":[\"http://files.example:8081/images/cat/1.png\",\"http://files.example:8081/images/cat/2.png\"]}");
		WorkTypeActivity activity = open(WorkTypeActivity.class,
				new Intent().putIntegerArrayListExtra(WorkTypeActivity.KEY_SELECT_DATA, new ArrayList<>(Arrays.asList(202))));
		ListView list = (ListView) activity.findViewById(R.id.fragment_worktype_listview);
		// Ticking row 0, id 201, after the preselected 202 must give the names in that order:
		// 202's first, then 201's.
		list.getAdapter().getView(0, null, list).performClick();
		activity.findViewById(R.id.pagetitle_right_iv).performClick();
		assertEquals("热水器安装 空调安装", shadowOf(activity).getResultIntent().getStringExtra(WorkTypeActivity.KEY_WORKTYPE_STRING));
	}

	@Test
	public void productPageShowsTheIntroduction() {
		ProductActivity activity = open(ProductActivity.class, new Intent());
		assertEquals(activity.getString(R.string.str_product_introduce), title(activity));
		activity.onLeftClick(null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void subWorkPageShowsItsTitle() {
		SubWorkActivity activity = open(SubWorkActivity.class, new Intent());
		assertEquals(activity.getString(R.string.str_billinfo_details), title(activity));
	}

	@Test
	public void subWorkerOrdersListsTheSubWorkersReservedOrders() throws Exception {
		// Given the same string id extra as the order list screen, this screen is expected to show
		// the same layout: one header and one order.
		SubWorkerOrderActivity1 activity = open(SubWorkerOrderActivity1.class,
				new Intent().putExtra(SubWorkerOrderActivity1.SUB_WORKER_ID, "2001"));
		final ListView list = (ListView) activity.findViewById(R.id.me_sub_order_listview);
		// one date header and 100003, the order handed to 李小明
		waitFor(() -> list.getAdapter().getCount() == 2);
		list.getAdapter().getView(1, null, list).performClick();
		Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(TaskInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(100003, next.getIntExtra("task_orderid", 0));
	}

	@Test
	public void subWorkerOrdersAnsweringAfterTheScreenClosesAreDropped() throws Exception {
		ActivityController<SubWorkerOrderActivity1> screen = Robolectric.buildActivity(SubWorkerOrderActivity1.class,
				new Intent().putExtra(SubWorkerOrderActivity1.SUB_WORKER_ID, "2001")).setup();
		final ListView list = (ListView) screen.get().findViewById(R.id.me_sub_order_listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Destroys the screen with a refresh in flight; the late answer is expected to be dropped.
		answerAfterDestroy(screen, () -> screen.get().onHeaderRefresh(null));
	}
}
