/*
 * Sets a daily inexact repeating wakeup alarm aimed at 08:00 today that broadcasts to
 * AlarmManagerBroadcastReceiver with the one-time extra set to false, then records in LoseItUser
 * that the alarm is set up.
 */
package com.pl.loseit;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class AlarmSchedulerOnBoot extends BroadcastReceiver
{
    public static final String ONE_TIME = "onetime";
    @Override 
    public void onReceive(Context context, Intent intent) 
    {
        AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
        i.putExtra(ONE_TIME, Boolean.FALSE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
       
        Calendar firingCal= Calendar.getInstance();
        // Only hour, minute and second are reset, so milliseconds stay as they are now. If 08:00
        // has already passed, the start time lies in the past and AlarmManager fires at once.
        firingCal.set(Calendar.HOUR_OF_DAY, 8);
        firingCal.set(Calendar.MINUTE, 0);
        firingCal.set(Calendar.SECOND, 0);
        long intendedTime = firingCal.getTimeInMillis();
        
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, intendedTime, AlarmManager.INTERVAL_DAY, pi);
        LoseItUser.getInstance(context).setAlaramSetup(true);
        Log.e("Fire", "fire");
    }
}
