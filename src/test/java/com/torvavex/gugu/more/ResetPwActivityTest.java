/*
 * Drives the password-change screen through its form and judges each attempt by what it leaves
 * behind. fill sets the three fields and presses confirm; the test then reads the dialog, the
 * toast or the finishing state. It checks the stored password by logging in against the backend.
 * All tests share the logged-in worker from LoggedInWorker, so a password changed in a test
 * decides which logins later in that test succeed. The last test starts the screen from the Me
 * page's own intent, so its RESULT_OK can be handed back to that host, which then logs out.
 */
package com.torvavex.gugu.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.torvavex.gugu.LoggedInWorker;
import com.torvavex.gugu.R;
import com.torvavex.gugu.main.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the password from the Me page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwActivityTest extends LoggedInWorker {

	/**
	 * Sets all three fields before the click, so each call replaces the previous attempt's input
	 * completely. This lets one screen instance take several refused attempts in a row.
	 */
	private static void fill(Activity page, String current, String next, String again) {
		((EditText) page.findViewById(R.id.resetpw_curpw_edt)).setText(current);
		((EditText) page.findViewById(R.id.resetpw_newpw_edt)).setText(next);
		((EditText) page.findViewById(R.id.resetpw_renewpw_edt)).setText(again);
		page.findViewById(R.id.resetpw_confirm_btn).performClick();
	}

	@Test
	public void checksRefuseTheInputAndTheStandInAWrongCurrentPassword() throws Exception {
		ResetPwActivity page = Robolectric.buildActivity(ResetPwActivity.class).setup().get();
		// The local checks answer with a dialog at once, which is why dialogText is read straight
		// after the click with no wait. They are tried in order: empty current password, a new
		// password under four characters, then repeats that differ.
		fill(page, "", "gg56", "gg56");
		assertEquals("请输入当前密码", dialogText());
		fill(page, "gugu1234", "abc", "abc");
		assertEquals("密码至少4位", dialogText());
		fill(page, "gugu1234", "gg56", "gugu5679");
		assertEquals("两次输入的密码不一致", dialogText());
		// Only this attempt passes the local checks and reaches the backend, so its refusal comes
		// as a toast that has to be awaited.
		fill(page, "wrong999", "gg56", "gg56");
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.isFinishing());
		// Status 0 when logging in with the original password shows that the refused request
		// changed nothing.
		assertEquals(0, logIn("13800138000", "gugu1234").getIntValue("status"));
	}

	@Test
	public void aCurrentPasswordWithPlusAndAmpersandIsTakenAsTyped() throws Exception {
		ResetPwActivity page = Robolectric.buildActivity(ResetPwActivity.class).setup().get();
		// Plus and ampersand change meaning if they are sent unencoded in a query or form body.
		// The second round uses this string as the current password, so it only succeeds if the
		// first round stored it exactly as typed.
		fill(page, "gugu1234", "a+b&c", "a+b&c");
		waitFor(page::isFinishing);
		ResetPwActivity again = Robolectric.buildActivity(ResetPwActivity.class).setup().get();
		fill(again, "a+b&c", "gg56", "gg56");
		waitFor(again::isFinishing);
		assertEquals(0, logIn("13800138000", "gg56").getIntValue("status"));
	}

	@Test
	public void newPasswordLogsOutAndTheOldOneNoLongerLogsIn() throws Exception {
		FragmentActivity host = hosted(new MeFragment());
		host.findViewById(R.id.me_resetpw_liv).performClick();
		// The Me page row starts the screen for a result. The same intent is used to build the
		// screen and, afterwards, to deliver the result back to the host.
		Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
		ResetPwActivity page = Robolectric.buildActivity(ResetPwActivity.class, intent).setup().get();
		// four characters, the least the page takes
		fill(page, "gugu1234", "gg56", "gg56");
		waitFor(page::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

		// Handing RESULT_OK back to the host is what triggers the logout: the host finishes, opens
		// the login screen and clears the logged-in flag.
		shadowOf(host).receiveResult(intent, Activity.RESULT_OK, null);
		assertTrue(host.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertFalse(config().isLogined());
		// The old password now gets status 2 and the new one status 0, so the change reached the
		// backend and not just the local config.
		assertEquals(2, logIn("13800138000", "gugu1234").getIntValue("status"));
		assertEquals(0, logIn("13800138000", "gg56").getIntValue("status"));
	}
}
