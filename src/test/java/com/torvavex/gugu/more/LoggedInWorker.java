package com.torvavex.gugu.more;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvavex.gugu.R;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.image.BitmapUtils;
import com.torvavex.gugu.request.ImageRequest;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the screen tests that run against the backend stand-in: one stand-in per test class, and
 * before each test worker 13800138000 logged in as LoginActivity leaves it (token and profile in
 * RunningConfig).
 */
public abstract class LoggedInWorker {

	public static final String API = "http://api.service.example:8081/app";

	protected static Backend backend;

	protected String token;

	@BeforeClass
	public static void startServer() throws Exception {
		backend = Backend.start();
	}

	@AfterClass
	public static void stopServer() {
		backend.stop();
	}

	@Before
	public void logIn() throws Exception {
		logIn("13800138000", "gugu1234");
	}

	protected JSONObject logIn(String mobile, String password) throws Exception {
		JSONObject login = get(API + "/worker/user/workerLogin.json?imsi=1&pushUserId=p&channelId=c&mobile=" + mobile
				+ "&password=" + password);
		if (login.getIntValue("status") == 0) {
			token = login.getString("tokenId");
			RunningConfig config = config();
			config.setLogined(true);
			config.setToken(token);
			config.setUserInfo(login.getString("workDescription"));
			config.setWorkerState("0");
		}
		return login;
	}

	protected static RunningConfig config() {
		return RunningConfig.getConfigEngine(RuntimeEnvironment.getApplication());
	}

	public static JSONObject get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** HttpEngine answers on its own threads: run the main looper until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** The text of the latest NotifyEngine confirm dialog. */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView content = dialog == null ? null : (TextView) dialog.findViewById(R.id.dialog_confirm_content_tv);
		return content == null ? null : content.getText().toString();
	}

	/** Whether the view shows the round picture loaded from that URL. */
	public static boolean showsAvatar(ImageView view, String url) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null && ((BitmapDrawable) d).getBitmap()
				== ImageRequest.getImageRequest(RuntimeEnvironment.getApplication()).getImageDataFromMemory(url, BitmapUtils.BitmapStyle.CIRCLE);
	}
}
