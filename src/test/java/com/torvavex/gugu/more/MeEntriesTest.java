/*
 * Opens each page reached from the Me page with Robolectric against the backend, as the logged-in
 * worker from LoggedInWorker. Feedback is checked locally for length and then sent. About and
 * share show a title and close from the left button. The video list starts the system player with
 * the tapped address. The announcement list opens one announcement, whose read mark is then seen
 * on the server and in the reloaded list. The read helper fetches the announcement list from the
 * server each time it is called, so polls see fresh values.
 */
package com.torvavex.gugu.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.torvavex.gugu.LoggedInWorker;
import com.torvavex.gugu.R;
import com.torvavex.gugu.SystemVideoPalyerActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pages the Me page opens (feedback, about, share, videos, announcements) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeEntriesTest extends LoggedInWorker {

	@Test
	public void feedbackUnder15CharactersIsRefusedThenSent() throws Exception {
		FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText text = (EditText) page.findViewById(R.id.feedback_edittext_content_edt);
		text.setText("太短了");
		// The counter shows typed length over the 200 limit; three characters give "3/200".
		assertEquals("3/200", ((TextView) page.findViewById(R.id.feedback_edittext_content_tv)).getText().toString());
		page.findViewById(R.id.feedback_confirm_btn).performClick();
		// Under 15 characters a dialog refuses the text and the page stays open.
		assertEquals("反馈内容不能少于15个字", dialogText());
		assertFalse(page.isFinishing());

		text.setText("任务列表希望能按小区筛选，方便安排路线。");
		page.findViewById(R.id.feedback_confirm_btn).performClick();
		// Sending is asynchronous; the page finishes and then a toast confirms.
		waitFor(page::isFinishing);
		assertEquals("反馈已提交，谢谢", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutAndSharePagesShowTheirTextAndClose() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("关于我们", title(about));
		// onLeftClick is the title bar's left button; it closes each page.
		about.onLeftClick(null);
		assertTrue(about.isFinishing());

		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		assertEquals("分享", title(share));
		share.onLeftClick(null);
		assertTrue(share.isFinishing());
	}

	@Test
	public void videoListFromTheStandInPlaysTheTappedVideo() throws Exception {
		VideoActivity page = Robolectric.buildActivity(VideoActivity.class).setup().get();
		final ListView list = (ListView) page.findViewById(R.id.lv_me_video);
		// Two videos come from the server; the rows exist only after the reply.
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Each row's view is itself a TextView holding the title.
		TextView row = (TextView) list.getAdapter().getView(1, null, list);
		assertEquals("热水器安装要点", row.getText().toString());
		row.performClick();
		Intent play = shadowOf(page).getNextStartedActivity();
		assertEquals(SystemVideoPalyerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://files.example:8081/apkfiles/video/heater.mp4", play.getDataString());
		assertEquals("video/*", play.getType());

		SystemVideoPalyerActivity player = Robolectric.buildActivity(SystemVideoPalyerActivity.class, play).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.vv_system);
		// The player reads the address from its intent and hands it to the VideoView unchanged.
		assertEquals(play.getDataString(), shadowOf(video).getVideoURIString());
	}

	@Test
	public void announcementOpensAndIsMarkedReadByTheStandIn() throws Exception {
		GGInfoActivity page = Robolectric.buildActivity(GGInfoActivity.class).setup().get();
		final ListView list = (ListView) page.findViewById(R.id.info_listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// A visibility of 0 is View.VISIBLE: the first announcement starts unread and shows its
		// new mark.
		assertEquals(0, list.getAdapter().getView(0, null, list).findViewById(R.id.msg_item_new_iv).getVisibility());
		// a long press opens nothing
		View held = list.getChildAt(1);
		held.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// idleFor advances the main looper's clock so the pending long-press callback runs before
		// the finger is lifted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		held.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(page).getNextStartedActivityForResult());

		list.getAdapter().getView(0, null, list).performClick();
		Intent detail = shadowOf(page).getNextStartedActivityForResult().intent;
		// The detail page is built from the very intent the list started for a result.
		BroadCastActivity broadcast = Robolectric.buildActivity(BroadCastActivity.class, detail).setup().get();
		JSONObject first = get(API + "/init/getBroadCastInfoList.json?tWorkerId=1001").getJSONArray("broadcastContentList").getJSONObject(0);
		assertEquals(first.getString("content"), ((TextView) broadcast.findViewById(R.id.info_content_tv)).getText().toString());
		// createTime is in milliseconds and is formatted as yyyy-MM-dd in the default time zone,
		// which the page must match.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(first.getLongValue("createTime"))),
				((TextView) broadcast.findViewById(R.id.info_time_tv)).getText().toString());
		// Opening the first announcement marks it read on the server (isRead 1) while the second
		// stays 0.
		waitFor(() -> read(0) == 1);
		assertEquals(0, read(1));

		// back on the list: read again, the first one without its new mark
		shadowOf(page).receiveResult(detail, Activity.RESULT_CANCELED, null);
		waitFor(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getView(0, null, list).findViewById(R.id.msg_item_new_iv).getVisibility() != 0);
		assertEquals(0, list.getAdapter().getView(1, null, list).findViewById(R.id.msg_item_new_iv).getVisibility());

		// a pull to refresh empties the list: the list view is told while the answer is out
		page.onHeaderRefresh(null);
		// The adapter's count and the list view's own count must agree while the refresh's reply
		// is still pending.
		assertEquals(list.getAdapter().getCount(), list.getCount());
	}

	/**
	 * Fetches the list anew on each call and returns the isRead flag at index; the checked
	 * exception becomes unchecked so the method can be polled from a lambda.
	 */
	private static int read(int index) {
		try {
			return get(API + "/init/getBroadCastInfoList.json?tWorkerId=1001").getJSONArray("broadcastContentList").getJSONObject(index).getIntValue("isRead");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
