/*
 * Schedules a daily 08:00 broadcast through AlarmManager to a receiver it registers on its context
 * at construction. Each delivery posts a notification, reschedules the next 08:00 and runs
 * advanceDay. advanceDay moves to the next of 30 day ids once a completed challenge's stored day
 * of month differs from today's. runTimer starts the alarm and destroyReceiver cancels it and
 * unregisters the receiver; both use the am and pi that setup creates.
 */
package com.pl.loseit;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public class NotificationTimer {

	static final String MESSAGE = "Good Morning! You have a new challenge to attend.";
	private static long REPEAT_TIME = 1000L;
	private static long START_TIME = 1000L;
	private Context context;
	private String messagge;

	AlarmManager am;
	PendingIntent pi;
	BroadcastReceiver br;
	
	
	
	public static long getREPEAT_TIME() {
		return REPEAT_TIME;
	}

	public static long getSTART_TIME() {
		return START_TIME;
	}
	
	public static void setSTART_TIME(long sTART_TIME) {
		START_TIME = sTART_TIME;
	}

	public static void setREPEAT_TIME(long rEPEAT_TIME) {
		REPEAT_TIME = rEPEAT_TIME;
	}

	public static void setREPEATTIME(long repeattime) {
		REPEAT_TIME = repeattime;

	}

	public static long getRepeatTime() {
		return REPEAT_TIME;
	}

	public NotificationTimer(Context context, String messages) {
		this.context = context;
		messagge = MESSAGE;
		setup();
	}

	private void setup() {

		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {

				// The notification uses c, the context delivered with the broadcast, while
				// advanceDay uses the constructor's context.
				Accept_Challenge.generateNotification(c, messagge);
				
				
				Calendar firingCal = Calendar.getInstance();
				Calendar currentCal = Calendar.getInstance();
				firingCal.set(Calendar.HOUR_OF_DAY, 8);				
				firingCal.set(Calendar.MINUTE, 0);
				firingCal.set(Calendar.SECOND, 0);							
				long intendedTime = firingCal.getTimeInMillis();		
				long currentTime = currentCal.getTimeInMillis(); 
				 
				// Same rule as runTimer: 08:00 today if it is still ahead, otherwise 08:00
				// tomorrow; e.g. at 09:30 the alarm moves to tomorrow's 08:00. Setting again with
				// the same pi replaces the earlier alarm.
				if (intendedTime >= currentTime) {
					am.setRepeating(AlarmManager.RTC_WAKEUP, intendedTime, AlarmManager.INTERVAL_DAY, pi);
				}
				else {
					firingCal.add(Calendar.DATE, 1);
					intendedTime = firingCal.getTimeInMillis();
				    am.setInexactRepeating(AlarmManager.RTC_WAKEUP, intendedTime, AlarmManager.INTERVAL_DAY, pi);
						
				}
				
				advanceDay(context);
				
			}
		};

		// The receiver's filter and the PendingIntent share one action string, which is how the
		// alarm reaches this dynamically registered receiver.
		context.registerReceiver(br, new IntentFilter("com.pl.loseit"));
		pi = PendingIntent.getBroadcast(context, 0, new Intent("com.pl.loseit"), 0);
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * The day-advance rule, shared by this timer, AlarmManagerBroadcastReceiver and AlarmService.
	 */
	public static void advanceDay(Context context) {
		// Compares days of month (1 to 31): completed on day 7 and now day 8 means advance.
		int challenge_date =  Integer.parseInt(DateFormat.format("yyyy:MM:dd",
				new Date()).toString().split(":")[2]);
		
		Boolean challengeComplete = LoseItUser.getInstance(context).getChallengeComplete();
		// Advances only after a completion, and at most once per day because today's date is
		// stored alongside.
		if(challengeComplete && LoseItUser.getInstance(context).getChallengeDate() != challenge_date ) {
		
			// Wraps through 1 to 30: 5 becomes 6, and 30 % 30 + 1 gives 1.
			int day_id = LoseItUser.getInstance(context).getDayId() % 30 + 1;
			LoseItUser.getInstance(context).setDayId(day_id);
			LoseItUser.getInstance(context).setChallengeDate(challenge_date);
			// Clearing the flag makes a second call on the same day do nothing.
			LoseItUser.getInstance(context).setChallengeComplete(false);
			
		}
	}

	/**
	 * Starts the daily alarm, first firing at the next 08:00.
	 */
	void runTimer() {

		Calendar firingCal = Calendar.getInstance();
		Calendar currentCal = Calendar.getInstance();

		firingCal.set(Calendar.HOUR_OF_DAY, 8);
		firingCal.set(Calendar.MINUTE, 0);
		firingCal.set(Calendar.SECOND, 0);

		long intendedTime = firingCal.getTimeInMillis();
		long currentTime = currentCal.getTimeInMillis();

		if (intendedTime >= currentTime) {
			am.setRepeating(AlarmManager.RTC_WAKEUP, intendedTime, AlarmManager.INTERVAL_DAY, pi);
		}
		else {
			firingCal.add(Calendar.DATE, 1);
			intendedTime = firingCal.getTimeInMillis();
			am.setRepeating(AlarmManager.RTC_WAKEUP, intendedTime, AlarmManager.INTERVAL_DAY, pi);
				
		}

	}

	/**
	 * unregisterReceiver throws IllegalArgumentException if br is no longer registered, so this
	 * should run once.
	 */
	void destroyReceiver() {
		am.cancel(pi);
		context.unregisterReceiver(br);
	}
}
