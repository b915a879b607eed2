package com.torvavex.gugu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.InitInfoBean;
import com.torvavex.gugu.http.HttpEngine;
import com.torvavex.gugu.image.BitmapUtils;
import com.torvavex.gugu.request.ImageRequest;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests against the backend stand-in share: a fresh stand-in for each test (started inside the
 * test, where Robolectric's TLS provider is in place, or the card check's HTTPS handshake is reset),
 * requests to it, the init data the start stores, waiting, and reading and answering dialogs.
 */
public abstract class WithBackend {

	public static final String API = "http://api.service.example:8081/app";

	protected Backend backend;

	@Before
	public void startServer() throws Exception {
		backend = Backend.start();
	}

	@After
	public void stopServer() {
		backend.stop();
	}

	public static RunningConfig config() {
		return RunningConfig.getConfigEngine(RuntimeEnvironment.getApplication());
	}

	public static JSONObject get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Catalogue and districts, as the launcher stores them from the init request. */
	public static void storeInitData() throws Exception {
		final InitInfoBean[] got = new InitInfoBean[1];
		HttpEngine.getHttpEngine(RuntimeEnvironment.getApplication()).requestInitData((data, code, req) -> got[0] = (InitInfoBean) data);
		waitFor(() -> got[0] != null);
		RunningConfig config = config();
		if (!got[0].getProductCatalogData().isEmpty()) config.setProductCatalogData(got[0].getProductCatalogData());
		if (!got[0].getDistrictData().isEmpty()) config.setDistrictData(got[0].getDistrictData());
	}

	/** HttpEngine answers on its own threads: run the main looper until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out; dialog: " + dialogText() + ", toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Reloads the screen and destroys it while the answer is out, then lets the answer in on the main looper. */
	public static void answerAfterDestroy(ActivityController<?> screen, Runnable reload) throws InterruptedException {
		reload.run();
		// HttpEngine runs one request at a time: once a later one has answered, the reload's answer waits on the main looper
		CountDownLatch answered = new CountDownLatch(1);
		HttpEngine.getHttpEngine(RuntimeEnvironment.getApplication()).requestInitData((data, code, req) -> answered.countDown());
		assertTrue(answered.await(15, TimeUnit.SECONDS));
		screen.destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the NotifyEngine confirm dialog on screen (the latest shown), or null. */
	public static String dialogText() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			TextView tv = shown.get(i).isShowing() ? (TextView) shown.get(i).findViewById(R.id.dialog_confirm_content_tv) : null;
			if (tv != null) return tv.getText().toString();
		}
		return null;
	}

	public static void closeDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.dialog_confirm_leftbtn) != null) d.findViewById(R.id.dialog_confirm_leftbtn).performClick();
		}
	}

	/** Types into the EditText of the open confirm dialog and presses its left button. */
	public static void answerDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) dialog.findViewById(R.id.dialog_confirm_content_view);
		((EditText) content.getChildAt(0)).setText(text);
		dialog.findViewById(R.id.dialog_confirm_leftbtn).performClick();
	}

	/** Clicks the view and asserts the confirm dialog it shows. */
	public static void refused(Activity activity, int viewId, String text) {
		activity.findViewById(viewId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text, dialogText());
		closeDialog();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.pagetitle_name_iv)).getText().toString();
	}

	/** Waits for the next activity this one starts and asserts its class. */
	public static Intent started(Activity from, Class<?> type) throws InterruptedException {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** The screen, opened with the extras of the intent. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** The fragment on a fresh FragmentActivity, as MainActivity hosts its pages. */
	public static FragmentActivity hosted(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return host;
	}

	/** Whether the view shows the round picture loaded from that URL. */
	public static boolean showsAvatar(ImageView view, String url) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null && ((BitmapDrawable) d).getBitmap()
				== ImageRequest.getImageRequest(RuntimeEnvironment.getApplication()).getImageDataFromMemory(url, BitmapUtils.BitmapStyle.CIRCLE);
	}
}
