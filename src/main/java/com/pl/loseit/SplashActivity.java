/*
 * Schedules the reminders on launch, then two seconds later opens StartChallenge and finishes
 * itself. The morning notification timer is started only when no alarm setup is recorded for the
 * user. Alarm.runTimer is called on every launch.
 */
package com.pl.loseit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pl.services.Alarm;

/**
 * Launcher: shows the splash screen, starts the morning reminders, then opens StartChallenge.
 */
public class SplashActivity extends Activity {

	/**
	 * Delay in milliseconds before StartChallenge opens. FlowTest idles the main looper for
	 * exactly 2 seconds so that the delayed Runnable runs.
	 */
	private static final int SPLASH_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// After a reboot AlarmSchedulerOnBoot has set up the morning alarm already.
		if (!LoseItUser.getInstance(getApplicationContext()).getAlaramSetup()) {
			new NotificationTimer(getApplicationContext(), NotificationTimer.MESSAGE).runTimer();
		}
		Alarm.runTimer(getApplicationContext());

		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(SplashActivity.this, StartChallenge.class));
				// Finishing removes the splash from the back stack, so Back from StartChallenge
				// does not return to it.
				finish();
			}
		}, SPLASH_TIME);
	}
}
