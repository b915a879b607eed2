/*
 * Drives the login screen and the sub-account screen against the backend. Its static helpers are
 * reused by other tests: login() opens the screen, logIn() fills it and presses confirm, and
 * cached() counts entries in the app's HTTP cache. The tests cover the local field checks, the
 * server's refusal of a wrong password, a full login that reaches MainActivity and caches its
 * reply, a sub-account login with worker state "1", and a sub-account login whose request fails.
 */
package com.torvavex.gugu.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.WithBackend;
import com.torvavex.gugu.http.HttpDbOperater;
import com.torvavex.gugu.main.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen against the backend stand-in: its checks, the server's refusal, and where each account lands. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends WithBackend {

	/**
	 * Package-private so the forgot-password and register tests can start from the same login
	 * screen.
	 */
	static LoginActivity login() {
		return open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	/**
	 * Does not wait: the caller decides what the click should lead to.
	 */
	static void logIn(LoginActivity activity, String phone, String password) {
		type(activity, R.id.login_username_edt, phone);
		type(activity, R.id.login_password_edt, password);
		activity.findViewById(R.id.login_confirm_btn).performClick();
	}

	/** How many addresses in the local http cache match the LIKE pattern. */
	static int cached(String pattern) throws Exception {
		Field helper = HttpDbOperater.class.getDeclaredField("mDbHelper");
		helper.setAccessible(true);
		try (Cursor c = ((SQLiteOpenHelper) helper.get(HttpDbOperater.getDbOperater(RuntimeEnvironment.getApplication())))
				.getReadableDatabase().rawQuery("SELECT url FROM http_data WHERE url LIKE ?", new String[] { pattern })) {
			return c.getCount();
		}
	}

	@Test
	public void eachMissingOrMalformedFieldShowsItsDialog() {
		LoginActivity activity = login();
		type(activity, R.id.login_username_edt, "");
		// Checks run in order, each giving its own dialog: empty phone, a seven-digit phone, then
		// a valid phone with an empty password.
		refused(activity, R.id.login_confirm_btn, "请输入手机号");
		type(activity, R.id.login_username_edt, "1380013");
		refused(activity, R.id.login_confirm_btn, "手机号格式不正确");
		type(activity, R.id.login_username_edt, "13800138000");
		type(activity, R.id.login_password_edt, "");
		refused(activity, R.id.login_confirm_btn, "请输入密码");
	}

	@Test
	public void wrongPasswordShowsTheServersReasonAndClearsIt() throws Exception {
		final LoginActivity activity = login();
		logIn(activity, "13800138000", "wrong-pw");
		final TextView[] tips = new TextView[1];
		// The dialog and its tip view appear only after the server answers; the one-element array
		// carries the found view out of the lambda, whose captured locals must be effectively
		// final.
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && (tips[0] = (TextView) d.findViewById(R.id.logindialog_tips_tv)) != null;
		});
		assertEquals("密码错误，请重新输入", tips[0].getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.logindialog_confirm_btn).performClick();
		// Confirming the dialog empties the password field so it can be typed again.
		assertEquals("", ((TextView) activity.findViewById(R.id.login_password_edt)).getText().toString());
	}

	@Test
	public void completeProfileOpensTheMainScreen() throws Exception {
		LoginActivity activity = login();
		logIn(activity, "13800138000", "gugu1234");
		started(activity, MainActivity.class);
		assertTrue(activity.isFinishing());
		assertTrue(config().isLogined());
		// State "0" marks a main account; the sub-account test below expects "1".
		assertEquals("0", config().getWorkerState());
		assertEquals("张建国", config().getUserInfo().getName());
		// the reply is cached under the address without the password
		assertEquals(1, cached("%/workerLogin.json?imsi=%&mobile=13800138000"));
		assertEquals(0, cached("%gugu1234%"));
	}

	@Test
	public void subAccountLogsInWithItsPhoneAsWorkerStateOne() throws Exception {
		LoginActivity activity = login();
		activity.findViewById(R.id.login_sub_tv).performClick();
		SubLoginActivity sub = open(SubLoginActivity.class, started(activity, SubLoginActivity.class));
		type(sub, R.id.login_sub_edt, "1360013");
		// Seven digits fail the format check before any request is sent.
		refused(sub, R.id.login_sub_btn, "手机号格式不正确");

		type(sub, R.id.login_sub_edt, "13600136000");
		sub.findViewById(R.id.login_sub_btn).performClick();
		started(sub, MainActivity.class);
		assertEquals("1", config().getWorkerState());
		// The sub-account phone logs in as worker 1001.
		assertEquals(1001, config().getWorkerID());
		assertEquals("李小明", config().getUserInfo().getName());
	}

	@Test
	public void failedSubAccountLoginClosesTheRequestDialog() throws Exception {
		SubLoginActivity sub = open(SubLoginActivity.class, new Intent());
		// Stopping the backend before the click makes the request fail, and the failure shows a
		// toast; the request dialog must be dismissed by then.
		backend.stop();
		type(sub, R.id.login_sub_edt, "13600136000");
		sub.findViewById(R.id.login_sub_btn).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
