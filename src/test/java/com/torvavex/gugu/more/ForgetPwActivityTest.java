/*
 * Walks the forgot-password flow from the login screen to a new login. A code is refused before
 * any code has been sent and when off by one, and an unregistered phone gets a toast. The right
 * code flips the page to its second child, whose button finishes the page. Its result is then
 * handed back to the login screen, which must start MainActivity with the new password stored.
 */
package com.torvavex.gugu.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ViewFlipper;

import com.torvavex.gugu.R;
import com.torvavex.gugu.WithBackend;
import com.torvavex.gugu.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgot password from the login screen: a code for a registered phone, the new password, and back to a login with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwActivityTest extends WithBackend {

	@Test
	public void newPasswordBySmsCodeThenLoginWithIt() throws Exception {
		LoginActivity login = LoginActivityTest.login();
		login.findViewById(R.id.login_forgetpw_tv).performClick();
		Intent intent = started(login, ForgetPwActivity.class);
		// started checks that login launched ForgetPwActivity and returns its intent, which is
		// reused to open the page and later to deliver its result.
		final ForgetPwActivity forget = open(ForgetPwActivity.class, intent);

		// no code sent to this phone yet: any code is refused
		type(forget, R.id.forgetpw_phone_edt, "13800138000");
		type(forget, R.id.forgetpw_code_edt, "123456");
		// The new password goes into the field with id forgetpw_pw_btn.
		type(forget, R.id.forgetpw_pw_btn, "newpass88");
		refused(forget, R.id.forgetpw_comfirm_btn, "验证码不正确");

		type(forget, R.id.forgetpw_phone_edt, "13912345678");
		forget.findViewById(R.id.forgetpw_getcode_btn).performClick();
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

		type(forget, R.id.forgetpw_phone_edt, "13800138000");
		forget.findViewById(R.id.forgetpw_getcode_btn).performClick();
		// The code field becomes enabled once the code request succeeds, which is the signal that
		// a code exists on the server side.
		waitFor(() -> forget.findViewById(R.id.forgetpw_code_edt).isEnabled());
		// getPhoneCodeBack holds the code the app stored; code + 1 is certain to differ from it.
		long code = config().getPhoneCodeBack();
		type(forget, R.id.forgetpw_code_edt, String.valueOf(code + 1));
		refused(forget, R.id.forgetpw_comfirm_btn, "验证码不正确");

		type(forget, R.id.forgetpw_code_edt, String.valueOf(code));
		forget.findViewById(R.id.forgetpw_comfirm_btn).performClick();
		final ViewFlipper flipper = (ViewFlipper) forget.findViewById(R.id.forgetpw_main_vp);
		// Child 1 of the flipper is the page shown after the new password is accepted.
		waitFor(() -> flipper.getDisplayedChild() == 1);
		forget.findViewById(R.id.forgetpw_enterapp_btn).performClick();
		assertTrue(forget.isFinishing());

		// back on the login screen, which logs in with what the page returned
		shadowOf(login).receiveResult(intent, shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
		started(login, MainActivity.class);
		assertEquals("newpass88", config().getUserInfo().getPassword());
		assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
	}
}
