package com.torvavex.gugu.app.jd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.torvavex.gugu.LoggedInWorker;
import com.torvavex.gugu.R;
import com.torvavex.gugu.main.MeFragment;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The JD verification page of the worker it is made for (3208, whose order 17605 it asks for), opened from the Me page.
 * The JD web page is not rebuilt: the WebView loads nothing, and its bridge is called as the page would call it.
 */
@RunWith(RobolectricTestRunner.class)
public class JDActivityTest extends LoggedInWorker {

	private static void verSuccess(Object bridge) throws Exception {
		Method m = bridge.getClass().getMethod("verSuccess", String.class, String.class, String.class, String.class, String.class, String.class);
		m.setAccessible(true);
		m.invoke(bridge, "17605", "1", "http://img.example/1.jpg", "wang", "13512345678", "2026-12-17");
	}

	@Test
	public void orderDataOpensTheBridgeWhichCopiesTheVerificationOnJdPagesOnly() throws Exception {
		logIn("13800132080", "jd3208");
		FragmentActivity host = hosted(new MeFragment());
		host.findViewById(R.id.about_character_jd).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		JDActivity page = Robolectric.buildActivity(JDActivity.class, intent).setup().get();

		WebView web = (WebView) page.findViewById(R.id.jd_main);
		final ShadowWebView shadow = shadowOf(web);
		// the order came back (status 0): the bridge is set and the verification page loaded
		waitFor(() -> shadow.getJavascriptInterface("wangapp") != null);
		assertTrue(shadow.getLastLoadedUrl().trim().startsWith("https://ywang.jd.com/mobile/index.htm?appType=12&apIn=rIwI"));
		Object bridge = shadow.getJavascriptInterface("wangapp");
		ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);

		// a page elsewhere calls it: nothing is copied
		shadow.getWebViewClient().onPageStarted(web, "https://pages.example/jd.com", null);
		verSuccess(bridge);
		assertFalse(clipboard.hasPrimaryClip());

		// the verification page starts loading
		shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
		verSuccess(bridge);
		assertEquals("核销回调函数 orderId=17605 verStatus=1 img=http://img.example/1.jpg wangUser=wang wangUserPhone=13512345678 verDate=2026-12-17",
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// the page's file input is tapped: a chooser opens and the file picked goes back to the page
		final Uri[][] picked = new Uri[1][];
		assertTrue(shadow.getWebChromeClient().onShowFileChooser(web, value -> picked[0] = value, null));
		Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri file = Uri.parse("file:///sdcard/Download/card.jpg");
		shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
		assertArrayEquals(new Uri[] { file }, picked[0]);
	}
}
