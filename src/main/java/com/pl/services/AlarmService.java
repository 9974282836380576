/*
 * Applies NotificationTimer.advanceDay every time it is started and refuses binding by returning
 * null.
 */
package com.pl.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pl.loseit.NotificationTimer;

/**
 * Started every 10 seconds by Alarm.runTimer; each start applies the day-advance rule.
 */
public class AlarmService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationTimer.advanceDay(this);
		// The system will not recreate the service if it is killed, so the next start comes only
		// from the alarm.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
