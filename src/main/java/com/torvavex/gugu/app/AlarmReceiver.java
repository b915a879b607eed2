package com.torvavex.gugu.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the repeating alarm that MyService sets. Each alarm starts MyService again, which
 * checks the stored reminder times and plays the reminder sound when one is near.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, MyService.class));
	}
}
