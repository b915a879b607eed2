/*
 * Drives the user center screen against the backend and reads each outcome back through profile,
 * which fetches the whole worker record. Before each test the local catalogue and districts are
 * stored and a bank logo code is set, because the screen fills its rows from config. The avatar
 * tests chain three activity results. pick opens the camera or the gallery from the popup. The
 * test writes a generated PNG where the camera or crop would write. crop answers the crop request,
 * then awaits the upload, the avatar shown and a fresh login.
 */
package com.torvavex.gugu.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvavex.gugu.LoggedInWorker;
import com.torvavex.gugu.R;
import com.torvavex.gugu.image.ImageFileCache;
import com.torvavex.gugu.main.MeFragment;
import com.torvavex.gugu.page.JListItemView;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user center of a logged-in worker: profile shown, edited and saved; avatar by camera or gallery, cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest extends LoggedInWorker {

	/**
	 * Runs before each test, so each screen finds the work types and districts its hints name,
	 * plus a bank logo code to look up.
	 */
	@Before
	public void catalogueAndDistricts() throws Exception {
		storeInitData();
		config().setBankLogo("ICBC");
	}

	private static JListItemView row(Activity page, int id) {
		return (JListItemView) page.findViewById(id);
	}

	/**
	 * Reads the right-hand hint inside a list row, where chosen values such as work types and
	 * zones are shown.
	 */
	private static String hint(Activity page, int id) {
		return ((TextView) page.findViewById(id).findViewById(R.id.listitem_righthint_tv)).getText().toString();
	}

	/**
	 * Fetches the record with the logged-in token, so the checks see what the backend stored
	 * rather than what the screen shows.
	 */
	private JSONObject profile() throws Exception {
		return get(API + "/worker/user/getWorkerWholeInfo.json?mobile=13800138000&" + token);
	}

	@Test
	public void profileIsShownEditedAndSaved() throws Exception {
		UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("13800138000", ((TextView) page.findViewById(R.id.userinfo_edt_username_tv)).getText().toString());
		assertEquals("96分", ((TextView) page.findViewById(R.id.userinfo_edt_count_tv)).getText().toString());
		assertEquals("张建国", row(page, R.id.userinfo_edt_name_jiv).getEdtText());
		assertEquals("110105198506120018", row(page, R.id.userinfo_edt_cicode_jiv).getEdtText());
		assertEquals("6222021234567890128", row(page, R.id.userinfo_edt_banknum_jiv).getEdtText());
		assertEquals("张建国", row(page, R.id.userinfo_edt_bankperson_jiv).getEdtText());
		assertEquals("朝阳区建国路88号", row(page, R.id.userinfo_edt_cicode_address).getEdtText());
		assertEquals("空调安装，热水器安装，油烟机安装", hint(page, R.id.userinfo_edt_work_jiv));
		assertEquals("北京朝阳区，北京海淀区", hint(page, R.id.userinfo_edt_workzone_jiv));
		assertEquals("北京北京", hint(page, R.id.userinfo_edt_bankadd_jiv));
		// the stored bank's logo, fetched from the stand-in
		final ImageView logo = (ImageView) page.findViewById(R.id.et_bankname);
		// Waits until the image view holds a real bitmap, which only happens once the logo
		// download has finished.
		waitFor(() -> logo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) logo.getDrawable()).getBitmap() != null);
		assertEquals(View.VISIBLE, page.findViewById(R.id.userinfo_edt_bankname_jiv).getVisibility());

		row(page, R.id.userinfo_edt_name_jiv).setEdtText("张建民");
		row(page, R.id.userinfo_edt_cicode_jiv).setEdtText("110101199003071233");
		// work types: add 净水器安装, drop 油烟机安装
		row(page, R.id.userinfo_edt_work_jiv).performClick();
		Dialog types = ShadowDialog.getLatestDialog();
		ListView list = (ListView) types.findViewById(R.id.view_dialog_listview);
		// Row 2 is ticked and row 3 unticked. Confirming writes the new set into the hint, now
		// separated by spaces instead of in the loaded form.
		list.getAdapter().getView(2, null, list).performClick();
		list.getAdapter().getView(3, null, list).performClick();
		types.findViewById(R.id.dialog_confirm_leftbtn).performClick();
		assertEquals("空调安装 热水器安装 净水器安装", hint(page, R.id.userinfo_edt_work_jiv));
		// zones and bank address: the pickers' answers
		row(page, R.id.userinfo_edt_workzone_jiv).performClick();
		// The zone picker is never run. Its answer is delivered directly: names, plus
		// pipe-separated district ids, in the extras the screen reads.
		Intent zones = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(ZonePickerActivity.class.getName(), zones.getComponent().getClassName());
		shadowOf(page).receiveResult(zones, Activity.RESULT_OK,
				new Intent().putExtra("key_addr_vlaue", "上海 上海 黄浦区,徐汇区").putExtra("key_addrid_vlaue", "310101|310104"));
		row(page, R.id.userinfo_edt_bankadd_jiv).performClick();
		Intent bank = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(BankPickerActivity.class.getName(), bank.getComponent().getClassName());
		// Province 3 and city 302 come back as ints and are expected to be saved as bankProvinceId
		// and bankCityId.
		shadowOf(page).receiveResult(bank, Activity.RESULT_OK,
				new Intent().putExtra("key_bank_vlaue", "广东 深圳").putExtra("key_province_vlaue", 3).putExtra("key_city_vlaue", 302));
		row(page, R.id.userinfo_edt_banknum_jiv).setEdtText("6217001234567890122");
		row(page, R.id.userinfo_edt_bankperson_jiv).setEdtText("张建民");

		// One save sends every edited field together; the checks below read each one back.
		page.findViewById(R.id.userinfo_edt_finish_btn).performClick();
		waitFor(() -> "资料修改成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject saved = profile();
		assertEquals("张建民", saved.getString("name"));
		assertEquals("110101199003071233", saved.getString("identifyCard"));
		assertEquals("[1,2,3]", saved.getJSONArray("serviceIds").toJSONString());
		assertEquals("[310101,310104]", saved.getJSONArray("districtIds").toJSONString());
		assertEquals(3, saved.getIntValue("bankProvinceId"));
		assertEquals(302, saved.getIntValue("bankCityId"));
		assertEquals("6217001234567890122", saved.getString("bankCardId"));
		// The opening bank is never typed. It is expected to follow from the new card number, and
		// the stored logo code changes with it.
		assertEquals("中国建设银行", saved.getString("openingBank"));
		assertEquals("张建民", saved.getString("bankWorkerName"));
		// the page logs in again and keeps the new profile
		waitFor(() -> "张建民".equals(config().getUserInfo().getName()));
		assertEquals("CCB", config().getBankLogo());
	}

	@Test
	public void wrongIdCardOrCardIsRefused() throws Exception {
		UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// This id number differs from the valid one typed in the first test only in its last
		// digit, which fails its check digit. The screen refuses it with a dialog straight away.
		row(page, R.id.userinfo_edt_cicode_jiv).setEdtText("110101199003071234");
		page.findViewById(R.id.userinfo_edt_finish_btn).performClick();
		assertEquals("身份证号不正确", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_leftbtn).performClick();

		row(page, R.id.userinfo_edt_cicode_jiv).setEdtText("110105198506120018");
		// The card number likewise differs from a valid one only in its final, Luhn check digit.
		// Here the refusal is awaited, and the stored card must stay the old one.
		row(page, R.id.userinfo_edt_banknum_jiv).setEdtText("6217001234567890123");
		page.findViewById(R.id.userinfo_edt_finish_btn).performClick();
		waitFor(() -> "银行卡号不正确".equals(dialogText()));
		assertEquals("6222021234567890128", profile().getString("bankCardId"));
	}

	@Test
	public void longPressOnTheAvatarSendsThePushIdsInTheirPlaces() throws Exception {
		// Push ids set in config are expected back in the record as pushUserId and appChannelId
		// after the update.
		config().setPushUserId("push-77");
		config().setPushChannelId("chan-88");
		UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// A long press, unlike a tap, asks whether to update the app info. After success the
		// screen starts the login screen.
		page.findViewById(R.id.userinfo_edt_head_iv).performLongClick();
		assertEquals("更新app信息？", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_leftbtn).performClick();
		waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		JSONObject saved = profile();
		assertEquals("push-77", saved.getString("pushUserId"));
		assertEquals("chan-88", saved.getString("appChannelId"));
	}

	/** a plain blue square where the camera or crop app would write its picture */
	private static void picture(File file) throws Exception {
		// A 30 by 30 solid blue PNG is enough to give a decodable image file; its content is never
		// checked.
		BufferedImage img = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 30; y++) for (int x = 0; x < 30; x++) img.setRGB(x, y, Color.BLUE.getRGB());
		ImageIO.write(img, "png", file);
	}

	/** taps the avatar and the given button of the picture dialog */
	private static Intent pick(UserCenterActivity page, int button) {
		page.findViewById(R.id.userinfo_edt_head_iv).performClick();
		// The picture choice is a PopupWindow, so it is fetched through the application shadow
		// rather than as a dialog.
		PopupWindow dialog = shadowOf(page.getApplication()).getLatestPopupWindow();
		dialog.getContentView().findViewById(button).performClick();
		return shadowOf(page).getNextStartedActivityForResult().intent;
	}

	/** answers the crop request by writing its output; the upload follows */
	private String crop(UserCenterActivity page, Uri source) throws Exception {
		// The crop request must name the source picked earlier. Its EXTRA_OUTPUT uri is the file
		// the crop app would fill, so writing there before RESULT_OK gives the upload a real
		// image.
		Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(source, crop.getData());
		picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(page).receiveResult(crop, Activity.RESULT_OK, null);
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// The uploaded path comes back in the screen's result intent. The same path must be stored
		// as iconFilePath and shown under the user center's file prefix.
		String path = shadowOf(page).getResultIntent().getStringExtra(MeFragment.KEY_CHANGEPHOTO);
		assertEquals(path, profile().getString("iconFilePath"));
		final ImageView head = (ImageView) page.findViewById(R.id.userinfo_edt_head_iv);
		waitFor(() -> showsAvatar(head, "http://files.example:8081/appfiles" + path));
		// and logs in again: awaited here, or its answer lands in the next test and replaces that test's token
		waitFor(() -> !token.equals(config().getToken()));
		return path;
	}

	@Test
	public void avatarFromTheCameraIsCroppedUploadedAndShownOnTheMePage() throws Exception {
		FragmentActivity host = hosted(new MeFragment());
		host.findViewById(R.id.me_usercenter_view).performClick();
		Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
		UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class, open).setup().get();

		Intent camera = pick(page, R.id.dialog_pickpic_camera_btn);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera's output uri carries the app's content provider authority. The shot is
		// written into the image cache directory under the uri's last segment, where the screen
		// looks for it.
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("com.torvavex.gugu.provider", shot.getAuthority());
		picture(new File(ImageFileCache.getImageDirectory(), shot.getLastPathSegment()));
		// the crop file is named by the second, as the shot was: a real camera takes longer
		Thread.sleep(1100);
		// RESULT_OK for the camera makes the screen start the crop request that crop then answers.
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
		String path = crop(page, shot);

		// Hands the screen's own result intent to the Me page. The host must then show the new
		// avatar, under a different file prefix from the one the user center used.
		shadowOf(host).receiveResult(open, Activity.RESULT_OK, shadowOf(page).getResultIntent());
		final ImageView head = (ImageView) host.findViewById(R.id.me_head_iv);
		waitFor(() -> showsAvatar(head, "http://files.example:8081/apkfiles" + path));
	}

	@Test
	public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
		UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		Intent gallery = pick(page, R.id.dialog_pickpic_file_btn);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The picked picture's uri comes back as the intent data, as a gallery answers
		// ACTION_PICK; crop then checks that it became the crop source.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		crop(page, picked);
		// After the upload the screen sets a result but stays open.
		assertFalse(page.isFinishing());
	}
}
