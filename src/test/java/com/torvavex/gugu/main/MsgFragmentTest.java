/*
 * Opens MainActivity on the messages tab and checks each list action against the messages the test
 * backend holds. A tap opens MsgInfoActivity and marks the message read. Edit mode marks the
 * chosen messages read or deletes them all. A reload that returns no messages leaves only the
 * no-message tip. The private atServer() turns the backend's list into a short string, so one
 * assert covers every message at once.
 */
package com.torvavex.gugu.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvavex.gugu.R;
import com.torvavex.gugu.more.MsgInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The messages page of the main screen: open a message, mark read and delete in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class MsgFragmentTest extends OrderLists {

	private MainActivity main;
	private ListView list;

	private void open() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_msg_layout).performClick();
		list = (ListView) main.findViewById(R.id.fragment_msg_listview);
		// open() waits for three laid-out rows, messages 501 to 503, because the tests reach rows
		// by child index.
		waitFor(() -> list.getChildCount() == 3);
	}

	/** The messages as the stand-in holds them now: "id:is_read" each, newest first. */
	private static String atServer() throws Exception {
		JSONArray msgs = atServer("/worker/order/getClientMessageList.json?mobile=13800138000").getJSONArray("messageList");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < msgs.size(); i++) {
			JSONObject m = msgs.getJSONObject(i);
			// Example: ids 501, 502, 503 with is_read 0, 1, 0 give "501:0 502:1 503:0".
			sb.append(i == 0 ? "" : " ").append(m.getString("id")).append(':').append(m.getIntValue("is_read"));
		}
		return sb.toString();
	}

	private boolean unreadMark(int row) {
		return list.getChildAt(row).findViewById(R.id.msg_item_new_iv).getVisibility() == View.VISIBLE;
	}

	@Test
	public void openingAMessageMarksItReadAndShowsItsTimeAndContent() throws Exception {
		open();
		assertEquals("501:0 502:1 503:0", atServer());
		// Row 0 is message 501, which is unread, and row 1 is 502, which is read; the marks on
		// screen must match.
		assertEquals("新订单", ((TextView) list.getChildAt(0).findViewById(R.id.msg_item_title_tv)).getText().toString());
		assertEquals(true, unreadMark(0));
		assertEquals(false, unreadMark(1));

		list.getChildAt(0).performClick();
		// The intent is kept so MsgInfoActivity can be built later for the same message.
		Intent intent = shadowOf(main).getNextStartedActivity();
		waitFor(() -> list.getChildCount() == 3 && !unreadMark(0));
		// the row is marked on screen before the read request reaches the stand-in
		waitFor(() -> {
			// atServer throws on a failed request; inside the condition this simply counts as not
			// yet.
			try {
				return "501:1 502:1 503:0".equals(atServer());
			} catch (Exception e) {
				return false;
			}
		});

		MsgInfoActivity info = Robolectric.buildActivity(MsgInfoActivity.class, intent).setup().get();
		assertEquals(((TextView) list.getChildAt(0).findViewById(R.id.msg_item_time_tv)).getText().toString(),
				((TextView) info.findViewById(R.id.msg_time_tv)).getText().toString());
		assertEquals("您有新的空调安装订单 GG20261001，请尽快预约客户。", ((TextView) info.findViewById(R.id.msg_content_tv)).getText().toString());
	}

	@Test
	public void editModeMarksTheChosenReadThenDeletesAll() throws Exception {
		open();
		// A long press on the third row, 503, opens edit mode, and its checkbox selects it for the
		// read button.
		list.getChildAt(2).performLongClick();
		list.getChildAt(2).findViewById(R.id.msg_item_cb).performClick();
		main.findViewById(R.id.fragment_control_read_btn).performClick();
		waitFor(() -> main.findViewById(R.id.fragment_msg_control_view).getVisibility() == View.GONE && list.getChildCount() == 3 && !unreadMark(2));
		assertEquals("501:0 502:1 503:1", atServer());

		// the read and delete buttons take one press per 2.5 s
		Thread.sleep(2600);
		list.getChildAt(0).performLongClick();
		// In edit mode the right button selects every row, so the delete removes all three
		// messages.
		main.findViewById(R.id.pagetitle_right_iv).performClick();
		main.findViewById(R.id.fragment_control_del_btn).performClick();
		final ViewGroup refresh = (ViewGroup) main.findViewById(R.id.refresh_msg_view);
		// Child 1 of the refresh view holds its tip text.
		waitFor(() -> refresh.getVisibility() == View.VISIBLE
				&& main.getString(R.string.str_tip_nullmsg).contentEquals(((TextView) refresh.getChildAt(1)).getText()));
		assertEquals("", atServer());
	}

	@Test
	public void aReloadAnsweredWithNoMessagesLeavesNoRowToTap() throws Exception {
		open();
		// All three messages are deleted at the server without the list knowing, so the refresh
		// that follows gets an empty reply.
		atServer("/worker/order/deleteMessages.json?ids=501,502,503");
		main.findViewById(R.id.pagetitle_right_iv).performClick();
		final ViewGroup refresh = (ViewGroup) main.findViewById(R.id.refresh_msg_view);
		waitFor(() -> main.getString(R.string.str_tip_nullmsg).contentEquals(((TextView) refresh.getChildAt(1)).getText()));
		assertEquals(0, list.getChildCount());
	}
}
