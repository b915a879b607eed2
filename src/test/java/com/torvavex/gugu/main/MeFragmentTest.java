/*
 * Hosts MeFragment through hosted() and checks what it shows and what it stores. It shows the
 * worker's mobile number, score and round-clipped avatar. It writes the push sound switch to the
 * config, shows either an update notice or a toast on the version row, handles logout, and hides
 * rows for a sub-account. Config values are set before open() so the new fragment sees them.
 * uploadAvatar goes straight to the test backend to give the worker a known image.
 */
package com.torvavex.gugu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvavex.gugu.LoggedInWorker;
import com.torvavex.gugu.R;
import com.torvavex.gugu.more.LoginActivity;
import com.torvavex.gugu.page.JListItemView;
import com.torvavex.gugu.view.custom.JCheckBox;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me page of a logged-in worker, hosted as MainActivity hosts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeFragmentTest extends LoggedInWorker {

	private FragmentActivity host;

	private void open() {
		host = hosted(new MeFragment());
	}

	private JListItemView row(int id) {
		return (JListItemView) host.findViewById(id);
	}

	/** a plain red square, sent to the stand-in as the worker's avatar */
	static void uploadAvatar(String token) throws Exception {
		// A 40x40 image that is red all over, so any pixel inside the round clip should read pure
		// red.
		BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 40; y++) for (int x = 0; x < 40; x++) img.setRGB(x, y, Color.RED.getRGB());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		// The PNG bytes go out as the request body, and the session token is appended to the
		// query.
		HttpURLConnection c = (HttpURLConnection) new URL(API + "/worker/user/workerUploadPhoto.json?id=1&type=1001&" + token).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(png.toByteArray());
		// getResponseCode sends the request; a 200 confirms the upload happened before the worker
		// logs in.
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void showsMobileScoreAndTheRoundAvatar() throws Exception {
		// The upload comes before logIn, so the user info stored at login holds the icon path read
		// below.
		uploadAvatar(token);
		logIn();
		open();
		assertEquals("13800138000", ((TextView) host.findViewById(R.id.me_username_tv)).getText().toString());
		assertEquals("96分", ((TextView) host.findViewById(R.id.me_usercredit_tv)).getText().toString());
		final ImageView head = (ImageView) host.findViewById(R.id.me_head_iv);
		// The expected URL is the file host prefix followed by the icon path from the stored user
		// info.
		String url = "http://files.example:8081/apkfiles" + config().getUserInfo().getIconFilePath();
		waitFor(() -> showsAvatar(head, url));
		Bitmap round = ((BitmapDrawable) head.getDrawable()).getBitmap();
		// The corner pixel's alpha byte is 0: (0,0) lies outside the circle and is transparent,
		// while the centre (20,20) stays red.
		assertEquals(0, round.getPixel(0, 0) >>> 24);
		assertEquals(android.graphics.Color.RED, round.getPixel(20, 20));
	}

	@Test
	public void pushSoundSwitchIsKept() throws Exception {
		config().setPushSound(true);
		open();
		JCheckBox sound = row(R.id.me_musicswitch_liv).getSwitchCB();
		assertTrue(sound.isChecked());
		// Each click flips the switch and writes the new value straight into the config.
		sound.performClick();
		assertFalse(config().getPushSound());
		sound.performClick();
		assertTrue(config().getPushSound());
	}

	@Test
	public void versionRowShowsTheUpdateNoticeOrTheToast() throws Exception {
		config().setUploadState(false);
		open();
		row(R.id.me_version_liv).performClick();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		// Removes the fragment added by the first open(), so the second one starts fresh and reads
		// the new update state.
		host.getSupportFragmentManager().beginTransaction().remove(host.getSupportFragmentManager().getFragments().get(0)).commitNow();

		// an update as the init reply leaves it (LoadActivity stores it)
		config().setUploadState(true);
		config().setUploadDesc("新版本说明");
		config().setUploadUrl("http://apk.example:8081/apkfiles/gugu.apk");
		open();
		assertEquals("新版本", ((TextView) host.findViewById(R.id.me_version_liv).findViewById(R.id.listitem_value_tv)).getText().toString());
		row(R.id.me_version_liv).performClick();
		// The click opens a dialog with the stored description; its right button then starts an
		// ACTION_VIEW intent for the stored URL.
		assertEquals("新版本说明", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_rightbtn).performClick();
		Intent web = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://apk.example:8081/apkfiles/gugu.apk", web.getDataString());
	}

	@Test
	public void logoutEndsTheSessionAndOpensLogin() throws Exception {
		open();
		host.findViewById(R.id.me_exitlogin_btn).performClick();
		// Logout finishes the host, starts LoginActivity, and clears both the logged-in flag and
		// the token.
		waitFor(host::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertFalse(config().isLogined());
		assertEquals("", config().getToken());
		// the stand-in no longer takes the old token
		JSONObject r = get(API + "/worker/user/getWorkerWholeInfo.json?mobile=13800138000&" + token);
		// A nonzero status means the backend refused the request.
		assertNotEquals(0, r.getIntValue("status"));
	}

	@Test
	public void subAccountSeesItsRowsHidden() throws Exception {
		// State "1" marks a sub-account; TaskFragmentTest sees the same value after a sub-account
		// login.
		config().setWorkerState("1");
		open();
		for (int id : new int[] {R.id.me_resetpw_liv, R.id.me_Bill_liv, R.id.about_character_info, R.id.about_sub_worker, R.id.me_usercenter_view}) {
			assertEquals(View.GONE, host.findViewById(id).getVisibility());
		}
		// The feedback row stays visible for a sub-account.
		assertEquals(View.VISIBLE, host.findViewById(R.id.me_fback_liv).getVisibility());
	}
}
