package com.torvavex.gugu.hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvavex.gugu.R;
import com.torvavex.gugu.data.RunningConfig;
import com.torvavex.gugu.main.MainActivity;
import com.torvavex.gugu.more.GuideActivity;
import com.torvavex.gugu.more.LoginActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start job: splash, init data, first-run guide, auto-login, and the backend being down. */
@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

	private static RunningConfig config() {
		return RunningConfig.getConfigEngine(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper (the app's HTTP answers come from its own threads) until the activity starts another. */
	private static Intent next(Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) == null) {
			assertTrue("nothing started", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return next;
	}

	@Test
	public void firstRunGoesThroughTheGuideToLoginWithTheInitData() throws Exception {
		Backend backend = Backend.start();
		try {
			Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
			Intent guide = next(load);
			assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
			assertFalse(config().isFirstRunning());
			assertNotNull(config().getProductCatalogData());
			assertFalse(config().getDistrictData().isEmpty());

			GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
			ViewPager pager = (ViewPager) guideActivity.findViewById(R.id.guideview_viewpager);
			pager.setCurrentItem(3, false);
			shadowOf(Looper.getMainLooper()).idle();
			pager.findViewById(R.id.guide_enter_iv).performClick();
			assertEquals(LoginActivity.class.getName(), next(guideActivity).getComponent().getClassName());
		} finally {
			backend.stop();
		}
	}

	@Test
	public void aStartAfterALoginLogsInAgainAndOpensTheMainScreen() throws Exception {
		Backend backend = Backend.start();
		try {
			String login;
			try (InputStream in = new URL("http://api.service.example:8081/app/worker/user/workerLogin.json"
					+ "?imsi=1&mobile=13800138000&pushUserId=p&channelId=c&password=gugu1234").openStream()) {
				login = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			config().setUserInfo(JSON.parseObject(login).getString("workDescription"));
			config().setLogined(true);
			config().setFirstRunning(false);

			Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
			assertEquals(MainActivity.class.getName(), next(load).getComponent().getClassName());
			assertNotNull(config().getToken());
		} finally {
			backend.stop();
		}
	}

	@Test
	public void aStartWithTheBackendDownShowsTheNetworkDialog() throws Exception {
		Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		long end = System.currentTimeMillis() + 15000;
		Dialog dialog;
		while ((dialog = ShadowDialog.getLatestDialog()) == null || !dialog.isShowing()) {
			assertTrue("no dialog", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		String texts = texts(dialog.getWindow().getDecorView());
		assertTrue(texts, texts.contains(load.getString(R.string.str_tips_network_tile)));
		assertTrue(texts, texts.contains(load.getString(R.string.str_tips_serviceerro)));
		assertTrue(shadowOf(load).getNextStartedActivity() == null);
	}

	private static String texts(android.view.View view) {
		StringBuilder all = new StringBuilder();
		if (view instanceof TextView) {
			all.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				all.append(texts(group.getChildAt(i)));
			}
		}
		return all.toString();
	}
}
