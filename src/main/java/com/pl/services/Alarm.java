/*
 * Schedules a repeating wakeup alarm that starts AlarmService ten seconds from now, then every ten
 * seconds.
 */
package com.pl.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class Alarm {
	public static void runTimer(Context context) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, 10);
		Intent intent = new Intent(context, AlarmService.class);
		// Request code 0 with the same intent yields a matching PendingIntent, so repeated calls
		// replace the earlier alarm.
		PendingIntent pintent = PendingIntent.getService(context, 0, intent, 0);
		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Log.e("Here here", "Alarm");
		// Start every 10 seconds
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
				10 * 1000, pintent);
	}
}
