/*
 * Started service that checks stored alarm times and schedules a repeating wake-up broadcast. The
 * RunningConfig alarm string holds millisecond timestamps joined by hyphens. A worker thread plays
 * a reminder for any time due soon, while the calling thread registers the AlarmReceiver
 * broadcast.
 */
package com.torvavex.gugu.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.torvavex.gugu.R;
import com.torvavex.gugu.data.RunningConfig;

public class MyService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return  null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String alarms=RunningConfig.getConfigEngine(MyService.this).getAlerm();
				String[] alarmTimes =alarms.split("-");
				for (int i=0;i<alarmTimes.length;i++)
				{
					long staTime = Long.parseLong(alarmTimes[i]);
					Log.i("GGGG", "**" + i + "");
					// Plays only when the time is strictly 0 to 15000 ms ahead: a time 10000 ms
					// from now plays, and a past one does not. A non-numeric part makes parseLong
					// throw and ends this thread.
					if(staTime-System.currentTimeMillis()<(1000*15)&&staTime-System.currentTimeMillis()>0){
						MediaPlayer mediaPlayer= MediaPlayer.create(getBaseContext(),
								R.raw.shangmen_remind);

						mediaPlayer.start();
					}
				}
			}
		}).start();
		String alarms=RunningConfig.getConfigEngine(this).getAlerm();
		String[] alarmTimes =alarms.split("-");
		Log.i("GGGG", "**" + alarmTimes.length + "");
		for (int i=0;i<alarmTimes.length;i++)
		{
			AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Log.i("GGGG", System.currentTimeMillis()  + "run: executed at ");
			Intent alarmIntent = new Intent(this, AlarmReceiver.class);
			// Request code 0 and the same target give an equal PendingIntent on every pass, so
			// each setRepeating replaces the last one and a single 5-second alarm results.
			PendingIntent pi = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 5 * 1000, pi);//每5秒执行一次
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
