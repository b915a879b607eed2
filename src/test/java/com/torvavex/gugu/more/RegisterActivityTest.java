/*
 * Covers registration from the login screen and completion of an incomplete profile reached by
 * logging in with a server-registered account. Both flows share fillProfileAndSave, which fills
 * the profile page and steps through its ID check, the work-type dialog, the zone and bank pickers
 * and three bank cards. pick forwards each picker's result by hand, and later() waits out the
 * pages' wall-clock double-click guard before clicks that need it. assertSaved then compares the
 * profile the server returns at login with the values those steps entered. Smaller tests check
 * that a district row clicked again leaves the picker unconfirmed and that the work-type dialog
 * opens empty without a catalogue.
 */
package com.torvavex.gugu.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.torvavex.gugu.R;
import com.torvavex.gugu.WithBackend;
import com.torvavex.gugu.image.BitmapUtils;
import com.torvavex.gugu.loop.LoopView;
import com.torvavex.gugu.main.MainActivity;
import com.torvavex.gugu.page.JListItemView;
import com.torvavex.gugu.request.ImageRequest;
import com.torvavex.gugu.view.custom.CleanEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Register from the login screen, and complete a profile reached from a login with an incomplete
 * one: the profile page's checks, pickers, work-type dialog and card check, saved to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends WithBackend {

	/**
	 * Runs before every test, so each one starts after storeInitData from WithBackend.
	 */
	@Before
	public void initData() throws Exception {
		storeInitData();
	}

	/** Lets the screens' 2.5 s double-click guard (on the wall clock) pass. */
	static void later() throws InterruptedException {
		// 2600 ms clears the 2.5 s guard by 100 ms; a real sleep is needed because the guard reads
		// the wall clock, which idling Robolectric's looper does not move.
		Thread.sleep(2600);
	}

	/**
	 * Profile rows are JListItemView widgets, so the text goes into the edit text each one
	 * exposes.
	 */
	static void fill(Activity activity, int id, String text) {
		((JListItemView) activity.findViewById(id)).getEdtView().setText(text);
	}

	static void click(GridView grid, int position) {
		// Builds a fresh row view for the position and passes the position as both position and id
		// to the grid's item click.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** Opens the picker the view starts, picks the first province and city (and district), confirms and hands the result back. */
	static void pick(Activity activity, int viewId, Class<? extends Activity> picker) throws Exception {
		later();
		activity.findViewById(viewId).performClick();
		Intent intent = started(activity, picker);
		Activity p = open(picker, intent);
		click((GridView) p.findViewById(R.id.zonepicker_province_gv1), 0);
		click((GridView) p.findViewById(R.id.zonepicker_city_gv), 0);
		if (picker == ZonePickerActivity.class) {
			GridView districts = (GridView) p.findViewById(R.id.zonepicker_district_gv);
			districts.getAdapter().getView(1, null, districts).performClick();
		}
		p.findViewById(R.id.zonepick_confirm_btn).performClick();
		shadowOf(activity).receiveResult(intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	/** Ticks the first and third work type in the dialog and confirms it. */
	static void pickWorkTypes(Activity activity) {
		activity.findViewById(R.id.userinfo_edt_work_jiv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.view_dialog_listview);
		list.getAdapter().getView(0, null, list).performClick();
		list.getAdapter().getView(2, null, list).performClick();
		dialog.findViewById(R.id.dialog_confirm_leftbtn).performClick();
	}

	/** The rest of the profile page, then a card the check refuses, one of an unsupported bank (the wheel of banks), and a good one. */
	static void fillProfileAndSave(Activity activity, String name) throws Exception {
		// The first ID number is refused and the second, differing only in its last character, is
		// accepted; assertSaved expects birthday 1990-03-07, the digits 19900307 inside it.
		fill(activity, R.id.userinfo_edt_name_jiv, name);
		fill(activity, R.id.userinfo_edt_cicode_jiv, "110108199003071230");
		refused(activity, R.id.userinfo_edt_finish_btn, "身份证号不正确");
		fill(activity, R.id.userinfo_edt_cicode_jiv, "110108199003071238");
		pickWorkTypes(activity);
		pick(activity, R.id.userinfo_edt_workzone_jiv, ZonePickerActivity.class);
		pick(activity, R.id.userinfo_edt_bankadd_jiv, BankPickerActivity.class);
		fill(activity, R.id.userinfo_edt_bankperson_jiv, name);

		// The first card number is refused outright; closeDialog dismisses the refusal before the
		// next try.
		fill(activity, R.id.userinfo_edt_banknum_jiv, "6222021234567890123");
		activity.findViewById(R.id.userinfo_edt_finish_btn).performClick();
		waitFor(() -> "银行卡号不正确".equals(dialogText()));
		closeDialog();

		// This card passes the number check but its bank is not supported, so the finish button
		// shows a dialog with a wheel of banks instead.
		fill(activity, R.id.userinfo_edt_banknum_jiv, "6221551234567890128");
		activity.findViewById(R.id.userinfo_edt_finish_btn).performClick();
		final LoopView[] wheel = new LoopView[1];
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d.isShowing() && (wheel[0] = (LoopView) d.findViewById(R.id.lv_loop)) != null;
		});
		assertEquals("暂只支持以下银行！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_title_tv)).getText().toString());
		// Nothing draws the dialog's window here, so the wheel is measured, laid out and drawn by
		// hand on a 600 by 400 bitmap to run its drawing code before the dialog is closed.
		wheel[0].measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		wheel[0].layout(0, 0, 600, 400);
		wheel[0].draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_leftbtn).performClick();

		// A card of a supported bank; the finish click after this one saves the profile.
		fill(activity, R.id.userinfo_edt_banknum_jiv, "6222021234567890128");
		// no logo in memory: it comes from the stand-in on the image thread, and the page stands laid out
		ImageRequest.getImageRequest(activity).clear();
		// Idling after clearing the memory cache lets the page settle before the click, so the
		// logo must be fetched on the image thread.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.userinfo_edt_finish_btn).performClick();
		// the bank row shows the checked bank's logo
		final ImageView icon = (ImageView) activity.findViewById(R.id.et_bankname);
		// The identity check proves the row shows the very bitmap held in the memory cache after
		// loading, not just any drawable.
		waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap() != null
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap() == logo("ICBC"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.userinfo_edt_bankname_jiv).getVisibility());
	}

	/** The bank's logo, once loaded. */
	static Bitmap logo(String bank) {
		// The lookup uses the memory cache only, so it returns the logo only after a load has
		// stored it.
		return ImageRequest.getImageRequest(RuntimeEnvironment.getApplication())
				.getImageDataFromMemory("https://apimg.alipay.com/combo.png?d=cashier&t=" + bank, BitmapUtils.BitmapStyle.NULL);
	}

	/** A finger lifted at x in the view, an event that carries its place on the screen as a device's does. */
	static void tapAt(View view, int x) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + x, at[1] + 1, 0);
		up.offsetLocation(-at[0], -at[1]);
		view.onTouchEvent(up);
	}

	/** The profile as the stand-in hands it out at login. */
	static JSONObject profile(String phone, String password) throws Exception {
		// The login reply carries the profile as a JSON string in workDescription, so it is parsed
		// a second time.
		return JSONObject.parseObject(get(API + "/worker/user/workerLogin.json?mobile=" + phone
				+ "&password=" + password).getString("workDescription"));
	}

	/**
	 * Every value here comes from the steps in fillProfileAndSave and its pickers; the bank card
	 * is the one accepted last.
	 */
	static void assertSaved(JSONObject p, String name) {
		assertEquals(name, p.getString("name"));
		assertEquals("110108199003071238", p.getString("identifyCard"));
		assertEquals("北京", p.getString("province"));
		assertEquals("1990-03-07", p.getString("birthday"));
		assertEquals("空调安装，净水器安装", p.getString("serviceDesc"));
		assertEquals("北京朝阳区", p.getString("districtDesc"));
		assertEquals(1, p.getIntValue("bankProvinceId"));
		assertEquals(101, p.getIntValue("bankCityId"));
		assertEquals("中国工商银行", p.getString("openingBank"));
		assertEquals("6222021234567890128", p.getString("bankCardId"));
		assertEquals(name, p.getString("bankWorkerName"));
	}

	@Test
	public void registerWithCodeAgreementAndProfileThenLogIn() throws Exception {
		LoginActivity login = LoginActivityTest.login();
		login.findViewById(R.id.login_register_tv).performClick();
		Intent intent = started(login, RegisterActivity.class);
		final RegisterActivity reg = open(RegisterActivity.class, intent);

		type(reg, R.id.register_phone_edt, "13800138000");
		reg.findViewById(R.id.register_getcode_btn).performClick();
		// A phone that already has an account is refused with a toast and no code is sent.
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		type(reg, R.id.register_phone_edt, "13700137000");
		reg.findViewById(R.id.register_getcode_btn).performClick();
		waitFor(() -> reg.findViewById(R.id.register_code_edt).isEnabled());
		// the code, typed into a field that sits in a row set in from the screen's edge: a tap on its text just left of the delete icon keeps it, one on the icon clears it
		CleanEditText code = (CleanEditText) reg.findViewById(R.id.register_code_edt);
		code.requestFocus();
		code.append(String.valueOf(config().getPhoneCode()));
		// Left edge of the right compound drawable, the clear icon: width minus right padding
		// minus icon width; for a 300 px field with 10 px padding and a 40 px icon that is 250, so
		// a tap at 248 keeps the text and one at 252 clears it.
		int icon = code.getWidth() - code.getPaddingRight() - code.getCompoundDrawables()[2].getBounds().width();
		tapAt(code, icon - 2);
		assertEquals(String.valueOf(config().getPhoneCode()), code.getText().toString());
		tapAt(code, icon + 2);
		assertEquals("", code.getText().toString());
		type(reg, R.id.register_code_edt, String.valueOf(config().getPhoneCode()));
		type(reg, R.id.register_pw_edt, "reg12345");
		type(reg, R.id.register_repw_edt, "reg12346");
		// Checks run in order: mismatched passwords first, then the unticked agreement.
		refused(reg, R.id.register_finish_btn, "两次输入的密码不一致");
		type(reg, R.id.register_repw_edt, "reg12345");
		refused(reg, R.id.register_finish_btn, "请先同意注册协议");

		// The agreement page opens and closes from its left button before the box is ticked.
		reg.findViewById(R.id.register_argreement_tv).performClick();
		AgreActivity agreement = open(AgreActivity.class, started(reg, AgreActivity.class));
		agreement.onLeftClick(null);
		assertTrue(agreement.isFinishing());
		reg.findViewById(R.id.register_argreement_cb).performClick();
		reg.findViewById(R.id.register_finish_btn).performClick();
		final ViewFlipper flipper = (ViewFlipper) reg.findViewById(R.id.register_main_vp);
		waitFor(() -> flipper.getDisplayedChild() == 1);
		// The profile page, child 1 of the flipper, shows the phone just registered.
		assertEquals("13700137000", ((TextView) reg.findViewById(R.id.userinfo_edt_username_tv)).getText().toString());

		fillProfileAndSave(reg, "王师傅");
		waitFor(reg::isFinishing);
		assertSaved(profile("13700137000", "reg12345"), "王师傅");
		// backend.errorLogs gathers crash reports the app sent during the flow; any entry fails
		// the test and is printed in the message.
		assertTrue("crash reported: " + backend.errorLogs, backend.errorLogs.isEmpty());

		// back on the login screen, which logs in with the new account
		shadowOf(login).receiveResult(intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		started(login, MainActivity.class);
	}

	@Test
	public void districtRowShownAgainIsUnticked() {
		// Clicking the same district row on a newly built view must not confirm anything: the
		// picker keeps RESULT_CANCELED, the default of an activity that sets no result.
		ZonePickerActivity p = open(ZonePickerActivity.class, new Intent());
		click((GridView) p.findViewById(R.id.zonepicker_province_gv1), 0);
		click((GridView) p.findViewById(R.id.zonepicker_city_gv), 0);
		GridView districts = (GridView) p.findViewById(R.id.zonepicker_district_gv);
		districts.getAdapter().getView(1, null, districts).performClick();
		// scrolled out and back in: the row is built again
		districts.getAdapter().getView(1, null, districts).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(p).getResultCode());
	}

	@Test
	public void workTypeDialogOpensWithoutACatalogue() throws Exception {
		get(API + "/worker/user/workerRegister.json?mobile=13900139003&password=abc12345");
		// The account is registered on the server without a profile and the stored catalogue is
		// emptied, so login leads to the profile page and the work-type list has no rows.
		config().setProductCatalogData("");
		LoginActivity login = LoginActivityTest.login();
		LoginActivityTest.logIn(login, "13900139003", "abc12345");
		final RegisterDetailActivity detail = open(RegisterDetailActivity.class, started(login, RegisterDetailActivity.class));
		waitFor(() -> ((ViewFlipper) detail.findViewById(R.id.register_main_vp)).getDisplayedChild() == 1);
		detail.findViewById(R.id.userinfo_edt_work_jiv).performClick();
		assertEquals(0, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_listview)).getAdapter().getCount());
	}

	@Test
	public void incompleteProfileIsCompletedThenLoginReachesTheMainScreen() throws Exception {
		get(API + "/worker/user/workerRegister.json?mobile=13900139002&password=abc12345");
		LoginActivity login = LoginActivityTest.login();
		LoginActivityTest.logIn(login, "13900139002", "abc12345");
		Intent profilePage = started(login, RegisterDetailActivity.class);
		assertEquals("13900139002", config().getUserInfo().getMobile());
		final RegisterDetailActivity detail = open(RegisterDetailActivity.class, profilePage);
		final ViewFlipper flipper = (ViewFlipper) detail.findViewById(R.id.register_main_vp);
		waitFor(() -> flipper.getDisplayedChild() == 1);

		fillProfileAndSave(detail, "赵师傅");
		// After saving, the profile page starts a login screen rather than the main screen;
		// logging in there must now reach MainActivity.
		LoginActivity again = open(LoginActivity.class, started(detail, LoginActivity.class));
		assertSaved(profile("13900139002", "abc12345"), "赵师傅");
		assertTrue("crash reported: " + backend.errorLogs, backend.errorLogs.isEmpty());

		LoginActivityTest.logIn(again, "13900139002", "abc12345");
		started(again, MainActivity.class);
	}
}
