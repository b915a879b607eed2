package stubs.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavex.gugu.hello.LoadActivity;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in: runs the app in Robolectric from its launcher as a device would, following each
 * activity it starts, and prints what each screen shows. It stops at the first screen that waits
 * for the user (nothing more is started for a while). It does the host's part and no more.
 * main starts the backend stand-in in this process first. Start: see README ("Run the app").
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

	/** How long a screen may stay quiet (real milliseconds) before it is taken as waiting for the user. */
	private static final long QUIET_MS = 8000;

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
		while (true) {
			Intent next = waitForNext(activity);
			print(activity);
			if (next == null) {
				System.out.println("== waits for the user: " + activity.getClass().getSimpleName());
				return;
			}
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(cls, next).setup().get();
		}
	}

	/** Lets the main looper and the app's worker threads run until the screen starts another one. */
	private static Intent waitForNext(Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + QUIET_MS;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				shadowOf(Looper.getMainLooper()).idle();
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void print(Activity activity) {
		System.out.println("== screen: " + activity.getClass().getName());
		printTexts(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog:");
			printTexts(dialog.getWindow().getDecorView());
		}
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				System.out.println("   " + text);
			}
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			System.out.println("   [image]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Backend.start();
		boolean ok = JUnitCore.runClasses(AppRunner.class).wasSuccessful();
		System.exit(ok ? 0 : 1);
	}
}
