/*
 * Checks the three ways the day advances — the morning NotificationTimer, the boot-scheduled
 * receiver and the 10-second service alarm — and the shared advanceDay rule behind them. Each test
 * starts with yesterday's challenge complete, so a single advance is visible as the day becoming
 * 2. Alarms and notifications are read from Robolectric's shadow managers, and pending intents are
 * fired by sending them and idling the main looper.
 */
package com.pl.loseit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pl.services.Alarm;
import com.pl.services.AlarmService;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The morning reminders and the day advance that they share. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private Context context;
	private LoseItUser user;

	@Before
	public void completeYesterdaysChallenge() {
		context = RuntimeEnvironment.getApplication();
		LoseItUser.getInstance(context).clear();
		user = LoseItUser.getInstance(context);
		user.setChallengeComplete(true);
		// No day of month is 0, so the stored date never equals today and one advance moves the
		// cleared day to 2.
		user.setChallengeDate(0);
	}

	@Test
	public void morningTimerNotifiesReschedulesAndAdvancesTheDay() throws Exception {
		new NotificationTimer(context, NotificationTimer.MESSAGE).runTimer();
		ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertNextEightOClock(alarm);
		// Cancelling first ensures that the alarm found afterwards is the one the timer sets again
		// when it fires, not the original.
		context.getSystemService(AlarmManager.class).cancel(alarm.operation);
		fire(alarm.operation);

		assertNextEightOClock(alarms().getNextScheduledAlarm());
		List<Notification> posted = notifications();
		assertEquals(1, posted.size());
		// Tapping the notification opens SplashActivity.
		assertEquals(SplashActivity.class.getName(),
				shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(2, user.getDayId());
		assertFalse(user.getChallengeComplete());
	}

	@Test
	public void bootSchedulesTheDailyReceiverWhichNotifiesAndAdvancesTheDay() throws Exception {
		// Idling delivers the boot broadcast to AlarmSchedulerOnBoot. It must set a daily
		// repeating 8:00 alarm aimed at AlarmManagerBroadcastReceiver and record the alarm setup.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManagerBroadcastReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(atEight(alarm));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertTrue(user.getAlaramSetup());

		fire(alarm.operation);
		assertEquals(1, notifications().size());
		assertEquals(2, user.getDayId());
	}

	@Test
	public void serviceAlarmStartsAlarmServiceWhichAdvancesTheDay() throws Exception {
		Alarm.runTimer(context);
		ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// The service alarm repeats every 10 s.
		assertEquals(10 * 1000, alarm.interval);
		fire(alarm.operation);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());

		// Robolectric records the started service without running it, so the test builds it from
		// that intent and calls onStartCommand itself.
		Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
		assertEquals(2, user.getDayId());
	}

	@Test
	public void dayAdvancesOnceADayAfterCompletionAndWrapsAfterThirty() {
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		user.setDayId(30);
		user.setChallengeComplete(false);
		// Not complete: the day stays at 30.
		NotificationTimer.advanceDay(context);
		assertEquals(30, user.getDayId());

		user.setChallengeComplete(true);
		user.setChallengeDate(today);
		// Complete but already dated today: still 30, so the day advances at most once a day.
		NotificationTimer.advanceDay(context);
		assertEquals(30, user.getDayId());

		// Complete and dated yesterday: 30 wraps to 1, today's date is stored and the completion
		// flag resets. On the 1st, today - 1 is 0, which still differs from today.
		user.setChallengeDate(today - 1);
		NotificationTimer.advanceDay(context);
		assertEquals(1, user.getDayId());
		assertEquals(today, user.getChallengeDate());
		assertFalse(user.getChallengeComplete());
	}

	private void assertNextEightOClock(ScheduledAlarm alarm) {
		long now = Calendar.getInstance().getTimeInMillis();
		assertTrue(atEight(alarm));
		// The trigger must fall within the next 24 hours, so an 8:00 that has already passed today
		// must roll to tomorrow.
		assertTrue(alarm.getTriggerAtMs() >= now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
	}

	private static boolean atEight(ScheduledAlarm alarm) {
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// Only the hour and minute are checked; seconds are ignored.
		return at.get(Calendar.HOUR_OF_DAY) == 8 && at.get(Calendar.MINUTE) == 0;
	}

	private static void fire(PendingIntent operation) throws PendingIntent.CanceledException {
		// Sending runs the target's intent, and idling delivers it to the receiver or records the
		// service start.
		operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf(context.getSystemService(AlarmManager.class));
	}

	private List<Notification> notifications() {
		return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
	}
}
