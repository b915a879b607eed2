/*
 * Checks the reminder alarm loop under Robolectric. A reminder is stored an hour ahead and
 * MyService is started once. The test then reads the alarm MyService scheduled, which must repeat
 * every 5000 ms, fires it, and expects a new start of MyService.
 */
package com.torvavex.gugu.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;

import com.torvavex.gugu.data.RunningConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The reminder service sets a repeating alarm; each alarm starts the service again. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	@Test
	public void eachAlarmStartsTheReminderServiceAgain() {
		Application app = RuntimeEnvironment.getApplication();
		// The stored reminder is the current time plus 3600000 ms (one hour), followed by "-".
		RunningConfig.getConfigEngine(app).setAlerm((System.currentTimeMillis() + 3600000) + "-");
		Robolectric.buildService(MyService.class).create().startCommand(0, 1);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(5000, alarm.getIntervalMs());
		// Firing delivers the alarm's intent. Idling the main looper then runs the receiver's work
		// before the started services are read.
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
