/*
 * Handles the daily alarm broadcast by posting the morning notification first and then applying
 * the day-advance rule, both with the receiver's context.
 */
package com.pl.loseit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily alarm that AlarmSchedulerOnBoot sets: posts the morning notification and
 * may advance the day.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Accept_Challenge.generateNotification(context, NotificationTimer.MESSAGE);
		NotificationTimer.advanceDay(context);
	}
}
