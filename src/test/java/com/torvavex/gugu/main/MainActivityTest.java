/*
 * Drives MainActivity, built through Robolectric's full lifecycle, against the test backend. Tab
 * clicks and page swipes must keep the pager, the tab state and the title in step. The title's
 * right button reloads whichever page is shown, and the back key and left button leave message
 * edit mode before the activity exits. Every test calls open() first, because it sets the main
 * field that all the view helpers read. Changes at the server go through atServer and
 * cancelAtServer from OrderLists, and results are awaited with waitFor because the lists fill only
 * after their requests answer.
 */
package com.torvavex.gugu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.view.custom.JCheckBox;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The main screen of a logged-in worker: its pages, tabs, title buttons, back key and reload broadcast. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends OrderLists {

	private MainActivity main;

	private MainActivity open() throws Exception {
		// setup() runs create, start and resume, so the pages and their views exist before any
		// findViewById.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return main;
	}

	private ViewPager pager() {
		return (ViewPager) main.findViewById(R.id.main_jp_view);
	}

	private String title() {
		return ((TextView) main.findViewById(R.id.pagetitle_name_iv)).getText().toString();
	}

	/**
	 * A tab counts as selected when its text view is enabled; the tests check that the chosen tab
	 * is on and the previous one off.
	 */
	private boolean tabOn(int id) {
		return main.findViewById(id).isEnabled();
	}

	@Test
	public void tabsAndPagesMoveTogetherAndTheMessagePageClearsTheUnreadMark() throws Exception {
		open();
		View unread = main.findViewById(R.id.tab_msg_show_iv);
		// two of the worker's three messages are unread
		assertEquals(View.VISIBLE, unread.getVisibility());

		// The pages sit in the order warn 0, task 1, messages 2, me 3, as the clicks and titles in
		// this test show.
		main.findViewById(R.id.tab_task_layout).performClick();
		assertEquals(1, pager().getCurrentItem());
		assertTrue(tabOn(R.id.tab_task_tv) && !tabOn(R.id.tab_warn_tv));
		assertEquals(main.getString(R.string.str_menu_task), title());

		// A swipe made directly on the pager, with no tab click, must still move the tab state and
		// title; showing the message page also hides the unread mark.
		pager().setCurrentItem(2);
		assertTrue(tabOn(R.id.tab_msg_tv) && !tabOn(R.id.tab_task_tv));
		assertEquals(main.getString(R.string.str_menu_msg), title());
		assertEquals(View.GONE, unread.getVisibility());

		main.findViewById(R.id.tab_me_layout).performClick();
		assertEquals(3, pager().getCurrentItem());
		assertEquals(main.getString(R.string.str_menu_me), title());
		main.findViewById(R.id.tab_warn_layout).performClick();
		assertEquals(0, pager().getCurrentItem());
		assertTrue(tabOn(R.id.tab_warn_tv));
	}

	private TextView warnCount(int rowId) {
		// Each warn row shows its count in listitem_right_tv, written as "(n)".
		return (TextView) main.findViewById(rowId).findViewById(R.id.listitem_right_tv);
	}

	private void pressRight() {
		main.findViewById(R.id.pagetitle_right_iv).performClick();
	}

	private void pressLeft() {
		main.findViewById(R.id.pagetitle_return_layout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void titleRightButtonRefreshesThePageShown() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer source resolves to empty media info so the shadow player can prepare
		// and play. The create listener collects each player's shadow for the sound check below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		open();
		final TextView toAppoint = warnCount(R.id.warn_appointment_liv);
		waitFor(() -> "(1)".contentEquals(toAppoint.getText()));
		// Cancelling order 100001 at the server removes the one order left to appoint, so after
		// the refresh the count goes from (1) to (0).
		cancelAtServer(100001);
		pressRight();
		waitFor(() -> "(0)".contentEquals(toAppoint.getText()));
		assertTrue(players.stream().anyMatch(p -> p.getSourceResId() == R.raw.refreshing_sound && p.isReallyPlaying()));

		pager().setCurrentItem(1);
		final ListView tasks = (ListView) main.findViewById(R.id.fragment_task_listview1);
		waitFor(() -> orders(tasks).contains("GG20261004"));
		// A search word is typed before the refresh; the refresh must clear it and reload the
		// whole list, now without 100004's GG20261004.
		TaskFragment.et_task_search.setText("赵");
		cancelAtServer(100004);
		pressRight();
		assertEquals("", TaskFragment.et_task_search.getText().toString());
		waitFor(() -> !orders(tasks).contains("GG20261004") && orders(tasks).contains("GG20261002"));

		pager().setCurrentItem(2);
		final ListView msgs = (ListView) main.findViewById(R.id.fragment_msg_listview);
		waitFor(() -> msgs.getAdapter().getCount() == 3);
		// Deleting message 503 at the server leaves two messages once the page reloads.
		atServer("/worker/order/deleteMessages.json?ids=503");
		pressRight();
		waitFor(() -> msgs.getAdapter().getCount() == 2);

		// in edit mode it selects all instead
		msgs.getChildAt(0).performLongClick();
		// A long press puts the list in edit mode; there the right button checks every row and its
		// text changes to cancel-select-all.
		pressRight();
		waitFor(() -> checked(msgs, 0) && checked(msgs, 1));
		assertEquals(main.getString(R.string.str_select_all_cancel), rightText());
		assertEquals(2, msgs.getAdapter().getCount());
	}

	static boolean checked(ListView msgs, int i) {
		// Only laid-out children can be read, so the test checks rows 0 and 1, the two left after
		// the delete.
		return ((JCheckBox) msgs.getChildAt(i).findViewById(R.id.msg_item_cb)).isChecked();
	}

	private String rightText() {
		return ((TextView) main.findViewById(R.id.pagetitle_right_iv)).getText().toString();
	}

	private void back() {
		// Both down and up are sent, as a real key press would send them.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void leftButtonOrBackLeaveMessageEditModeAndBackTwiceExits() throws Exception {
		open();
		main.findViewById(R.id.tab_msg_layout).performClick();
		final ListView msgs = (ListView) main.findViewById(R.id.fragment_msg_listview);
		waitFor(() -> msgs.getAdapter().getCount() == 3);
		View control = main.findViewById(R.id.fragment_msg_control_view);

		// A long press shows the control bar and turns the right button into select-all; leaving
		// edit mode must bring back refresh.
		msgs.getChildAt(1).performLongClick();
		assertEquals(View.VISIBLE, control.getVisibility());
		assertEquals(main.getString(R.string.str_select_all), rightText());
		pressLeft();
		assertEquals(View.GONE, control.getVisibility());
		assertEquals(main.getString(R.string.str_refresh), rightText());

		msgs.getChildAt(1).performLongClick();
		// The first back press only leaves edit mode, with no toast and no finish.
		back();
		assertEquals(View.GONE, control.getVisibility());
		assertFalse(main.isFinishing());
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		// Outside edit mode, the first back press shows the exit tip and only the second one
		// finishes.
		back();
		assertEquals(main.getString(R.string.str_tips_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back();
		assertTrue(main.isFinishing());
	}

	@Test
	public void pagesShowTheirViewsAgainWhenTheirViewsAreMadeAnew() throws Exception {
		open();
		FragmentManager fm = main.getSupportFragmentManager();
		// The fragment list is copied first, so the transactions in the loop cannot disturb the
		// iteration.
		for (Fragment page : new ArrayList<>(fm.getFragments())) {
			// Detach throws away each page's view and attach makes it again; commitNow applies
			// each step at once, so the views are rebuilt before the checks.
			fm.beginTransaction().detach(page).commitNow();
			fm.beginTransaction().attach(page).commitNow();
		}
		// One view id from each of the four pages.
		for (int id : new int[] {R.id.warn_appointment_liv, R.id.fragment_task_listview1, R.id.fragment_msg_listview, R.id.me_exitlogin_btn}) {
			assertNotNull(main.findViewById(id));
		}
	}

	@Test
	public void reloadBroadcastReloadsTheTaskList() throws Exception {
		open();
		final ListView tasks = (ListView) main.findViewById(R.id.fragment_task_listview1);
		waitFor(() -> orders(tasks).contains("GG20261004"));
		cancelAtServer(100004);
		// A broadcast with this action should make the task page reload, so GG20261004, cancelled
		// just before, drops out.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("qqqqqqqq"));
		waitFor(() -> !orders(tasks).contains("GG20261004") && orders(tasks).contains("GG20261002"));
	}
}
