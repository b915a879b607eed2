/*
 * Drives LoadActivity through five start situations and checks which screen or dialog follows. The
 * class does not extend WithBackend and only imports its static helpers, so each test starts and
 * stops its own Backend. The backend-down test starts none. RunningConfig values written before
 * the activity is built (user info, logged-in flag, first-run flag) and the installed versionCode
 * choose the path LoadActivity takes.
 */
package com.torvavex.gugu.hello;

import static com.torvavex.gugu.WithBackend.API;
import static com.torvavex.gugu.WithBackend.config;
import static com.torvavex.gugu.WithBackend.dialogText;
import static com.torvavex.gugu.WithBackend.get;
import static com.torvavex.gugu.WithBackend.started;
import static com.torvavex.gugu.WithBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.torvavex.gugu.R;
import com.torvavex.gugu.main.MainActivity;
import com.torvavex.gugu.more.GuideActivity;
import com.torvavex.gugu.more.LoginActivity;

import java.time.Duration;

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

	@Test
	public void firstRunGoesThroughTheGuideToLoginWithTheInitData() throws Exception {
		Backend backend = Backend.start();
		try {
			Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
			// started() waits until LoadActivity starts GuideActivity. The init data stored by
			// then is checked on the next lines.
			Intent guide = started(load, GuideActivity.class);
			assertFalse(config().isFirstRunning());
			assertNotNull(config().getProductCatalogData());
			assertFalse(config().getDistrictData().isEmpty());

			GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
			ViewPager pager = (ViewPager) guideActivity.findViewById(R.id.guideview_viewpager);
			// The pager jumps straight to page 3 without smooth scrolling. Idling lets it settle
			// before the enter button is looked up and clicked.
			pager.setCurrentItem(3, false);
			shadowOf(Looper.getMainLooper()).idle();
			pager.findViewById(R.id.guide_enter_iv).performClick();
			started(guideActivity, LoginActivity.class);
		} finally {
			backend.stop();
		}
	}

	@Test
	public void aStartAfterALoginLogsInAgainAndOpensTheMainScreen() throws Exception {
		Backend backend = Backend.start();
		try {
			config().setUserInfo(get(API + "/worker/user/workerLogin.json?imsi=1&mobile=13800138000&pushUserId=p&channelId=c&password=gugu1234")
					.getString("workDescription"));
			config().setLogined(true);
			config().setFirstRunning(false);

			Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
			started(load, MainActivity.class);
			// The test never set a token, so a non-null one here comes from the start's own login.
			assertNotNull(config().getToken());
		} finally {
			backend.stop();
		}
	}

	@Test
	public void aFailedAutoLoginWaitsForTheLoginScreenWithoutBlockingTheUiThread() throws Exception {
		Backend backend = Backend.start();
		try {
			// Stored credentials with a wrong password make the automatic login fail.
			config().setUserInfo("{\"mobile\":\"13800138000\",\"password\":\"wrong\"}");
			config().setLogined(true);
			config().setFirstRunning(false);
			Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
			// the splash's three seconds pass on the looper's clock; no step of it holds the UI thread
			Intent next;
			// Real-time deadline of 15 s for the whole loop.
			long end = System.currentTimeMillis() + 15000;
			do {
				assertTrue(System.currentTimeMillis() < end);
				Thread.sleep(20);
				long start = System.currentTimeMillis();
				// Each step advances the looper's clock by 100 ms, so the three-second splash
				// takes at least 30 steps. Each step must finish in under 1000 ms of real time, so
				// any step that blocks the UI thread fails the test. The 20 ms sleep gives
				// HttpEngine's threads time to answer.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				assertTrue(System.currentTimeMillis() - start < 1000);
				next = shadowOf(load).getNextStartedActivity();
			} while (next == null);
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		} finally {
			backend.stop();
		}
	}

	@Test
	public void theNewVersionDialogsUpdateButtonOpensTheUpdatePage() throws Exception {
		Backend backend = Backend.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			// The installed versionCode is set to 27 before the start. The test then expects a
			// confirm dialog to appear.
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 27;
			Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
			waitFor(() -> dialogText() != null);
			// The right button of the confirm dialog is the update button.
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_rightbtn).performClick();
			// the update page opens, and nothing else
			Intent update = shadowOf(load).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, update.getAction());
			assertEquals(config().getUploadUrl(), update.getDataString());
			// A second start would mean the start went on to another screen as well, which the
			// test forbids.
			assertNull(shadowOf(load).getNextStartedActivity());
		} finally {
			backend.stop();
		}
	}

	@Test
	public void aStartWithTheBackendDownShowsTheNetworkDialog() throws Exception {
		// No Backend is started here, so the start's requests fail.
		Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's layout is not fixed in advance, so every text in its window is gathered.
		// Each assertion message includes that text to show what was on screen.
		String texts = texts(dialog.getWindow().getDecorView());
		assertTrue(texts, texts.contains(load.getString(R.string.str_tips_network_tile)));
		assertTrue(texts, texts.contains(load.getString(R.string.str_tips_serviceerro)));
		// The backend error must keep the start from opening any screen.
		assertTrue(shadowOf(load).getNextStartedActivity() == null);
	}

	/**
	 * Walks the view tree depth-first. Each TextView's text is followed by a newline, and a
	 * ViewGroup's children are visited in index order.
	 */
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
