package com.torvavex.gugu.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvavex.gugu.R;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.entity.InitInfoBean;
import com.torvavex.gugu.http.HttpEngine;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the account screen tests share: the backend stand-in per test (started inside the test, where
 * Robolectric's TLS provider is in place, or the card check's HTTPS handshake is reset), the init data
 * the start stores, waiting and reading dialogs.
 */
public abstract class AccountScreens {

	static Backend backend;

	@Before
	public void startServer() throws Exception {
		backend = Backend.start();
	}

	@After
	public void stopServer() {
		backend.stop();
	}

	/** Catalogue and districts, as the launcher stores them from the init request. */
	static void storeInitData() throws Exception {
		final InitInfoBean[] got = new InitInfoBean[1];
		HttpEngine.getHttpEngine(RuntimeEnvironment.getApplication()).requestInitData((data, code, req) -> got[0] = (InitInfoBean) data);
		waitFor(() -> got[0] != null);
		RunningConfig config = config();
		if (!got[0].getProductCatalogData().isEmpty()) config.setProductCatalogData(got[0].getProductCatalogData());
		if (!got[0].getDistrictData().isEmpty()) config.setDistrictData(got[0].getDistrictData());
	}

	static RunningConfig config() {
		return RunningConfig.getConfigEngine(RuntimeEnvironment.getApplication());
	}

	static JSONObject get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** HttpEngine answers on its own threads: run the main looper until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out; dialog: " + dialogText() + ", toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** The text of the confirm dialog on screen, or null. */
	static String dialogText() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView tv = d.isShowing() ? (TextView) d.findViewById(R.id.dialog_confirm_content_tv) : null;
			if (tv != null) return tv.getText().toString();
		}
		return null;
	}

	static void closeDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.dialog_confirm_leftbtn) != null) d.findViewById(R.id.dialog_confirm_leftbtn).performClick();
		}
	}

	/** Clicks the view and asserts the confirm dialog it shows. */
	static void refused(Activity activity, int viewId, String text) {
		activity.findViewById(viewId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text, dialogText());
		closeDialog();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Waits for the next activity this one starts and asserts its class. */
	static Intent started(Activity from, Class<?> type) throws InterruptedException {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
