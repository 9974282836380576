/*
 * Runs the launcher and the daily challenge screens under Robolectric against a local
 * ChallengeServer, which is started once for the class. LoseItUser is cleared before each test, so
 * day and completion state start fresh. Tests build activities, click their views, idle the main
 * looper and then read the next started intent from the activity's shadow. Server replies arrive
 * on another thread, so openChallenge sleeps and idles until the spinner hides. The day set in
 * LoseItUser decides which challenge, and so which kind of button, the screen gets.
 */
package com.pl.loseit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import challenges.ChallengeServer;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The launcher and the screens of the daily flow, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {
	/**
	 * Shared by every test. It listens on the port from the system property http.proxyPort, which
	 * the app's HTTP proxy also points at.
	 */
	private static HttpServer server;
	private Context context;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ChallengeServer.start(Integer.getInteger("http.proxyPort"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void resetUser() {
		context = RuntimeEnvironment.getApplication();
		// Clearing the singleton's stored state keeps flags such as challenge-complete or the day
		// from leaking between tests.
		LoseItUser.getInstance(context).clear();
	}

	@Test
	public void launcherStartsRemindersThenOpensStartChallenge() {
		ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
		// With setup recorded, the splash skips NotificationTimer, so only Alarm.runTimer's alarm
		// appears (count 1). The second launch without setup brings the count to 2, which means it
		// added only NotificationTimer's alarm.
		LoseItUser.getInstance(context).setAlaramSetup(true);
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(1, alarms.getScheduledAlarms().size());

		LoseItUser.getInstance(context).setAlaramSetup(false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(2, alarms.getScheduledAlarms().size());
		// Two seconds matches SPLASH_TIME, so the posted Runnable runs and starts the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(StartChallenge.class.getName(), nextScreen(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void dayOneOpensTheIntroFirstAndLaterDaysTheChallenge() {
		StartChallenge start = Robolectric.buildActivity(StartChallenge.class).setup().get();
		press(start);
		assertEquals(Demo_loseit.class.getName(), nextScreen(start));
		Demo_loseit demo = Robolectric.buildActivity(Demo_loseit.class).setup().get();
		press(demo);
		assertEquals(Accept_Challenge.class.getName(), nextScreen(demo));
		// Back on StartChallenge must leave it running.
		start.onBackPressed();
		assertFalse(start.isFinishing());

		// Past day 1 the same button skips Demo_loseit and opens the challenge directly.
		LoseItUser.getInstance(context).setDayId(2);
		press(start);
		assertEquals(Accept_Challenge.class.getName(), nextScreen(start));
	}

	@Test
	public void completedChallengeShowsAlertAndOkClosesTheFlow() {
		LoseItUser.getInstance(context).setChallengeComplete(true);
		// Built before the alert so the test can show that OK closes Demo_loseit too, not only the
		// screen that showed the alert.
		Demo_loseit demo = Robolectric.buildActivity(Demo_loseit.class).setup().get();
		StartChallenge start = Robolectric.buildActivity(StartChallenge.class).setup().get();
		press(start);
		// A completed challenge makes the button show an alert instead of starting any screen.
		assertNull(shadowOf(start).getNextStartedActivity());
		clickOk();
		assertTrue(start.isFinishing());
		assertTrue(demo.isFinishing());
	}

	@Test
	public void showsTodaysChallengeAndUpClosesIt() throws Exception {
		// Day 1 is a plain challenge: its button reads as "done", with the i_m_done background,
		// instead of starting a timer.
		Accept_Challenge challenge = openChallenge(1);
		assertEquals(DateFormat.format("yyyy-MM-dd", new Date()).toString(), text(challenge, R.id.dateTextView));
		assertEquals("Day 1: Squats", text(challenge, R.id.challenge_title));
		assertEquals("Do 20 squats.", text(challenge, R.id.challenge_description));
		assertTrue(text(challenge, R.id.txtViewWeb).startsWith("Exercise Explained: \nFeet"));
		Button button = challenge.findViewById(R.id.startButton);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(R.drawable.i_m_done, shadowOf(button.getBackground()).getCreatedFromResId());
		// The spinner is hidden once the reply has been shown.
		assertFalse(spinning(challenge));

		// The up arrow must be enabled, and selecting home finishes the screen.
		assertTrue((challenge.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(challenge).clickMenuItem(android.R.id.home);
		assertTrue(challenge.isFinishing());
	}

	@Test
	public void unreadableReplyLeavesTheButtonHidden() throws Exception {
		Accept_Challenge challenge = openChallenge(30);
		// Day 30 gives a reply the screen can't read, so the button stays invisible. The spinner
		// still stops, so the failure doesn't hang the screen.
		assertEquals(View.INVISIBLE, challenge.findViewById(R.id.startButton).getVisibility());
		assertFalse(spinning(challenge));
	}

	@Test
	public void doneChallengeIsStoredAndClosesTheFlow() throws Exception {
		StartChallenge start = Robolectric.buildActivity(StartChallenge.class).setup().get();
		Accept_Challenge challenge = openChallenge(1);
		// The done button opens a confirmation. OK stores the completion and today's day of month,
		// returns RESULT_OK and closes both this screen and StartChallenge.
		challenge.findViewById(R.id.startButton).performClick();
		clickOk();
		assertTrue(LoseItUser.getInstance(context).getChallengeComplete());
		assertEquals(today(), LoseItUser.getInstance(context).getChallengeDate());
		assertEquals(Activity.RESULT_OK, shadowOf(challenge).getResultCode());
		assertTrue(challenge.isFinishing());
		assertTrue(start.isFinishing());
	}

	@Test
	public void timedChallengeRunsResetsAndEndsAtItsTarget() throws Exception {
		// Day 2 is a timed challenge. Its button has the start_button background and opens
		// Time_For_Challenge with the intent it sends, which carries the title and a 1:30 target.
		Accept_Challenge challenge = openChallenge(2);
		Button button = challenge.findViewById(R.id.startButton);
		assertEquals(R.drawable.start_button, shadowOf(button.getBackground()).getCreatedFromResId());
		button.performClick();
		Intent intent = shadowOf(challenge).getNextStartedActivity();
		Time_For_Challenge timer = Robolectric.buildActivity(Time_For_Challenge.class, intent).setup().get();
		assertEquals("Day 2: Plank", text(timer, R.id.challenge_no));
		assertEquals("00:01:30", text(timer, R.id.challenge_time));

		Button start = timer.findViewById(R.id.btnStart);
		start.performClick();
		assertFalse(start.isEnabled());
		// 10.5 s of idling shows 10 whole seconds on the chronometer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
		assertEquals("00:00:10", text(timer, R.id.chronometer));
		// Pause acts as a reset here: the chronometer returns to 00:00:00 and Start is enabled
		// again.
		timer.findViewById(R.id.btnPause).performClick();
		assertEquals("00:00:00", text(timer, R.id.chronometer));
		assertTrue(start.isEnabled());

		// The dialog's fading scroll bar never settles under Robolectric: no idling once it shows.
		start.performClick();
		// Target of 90 s: after 89.5 s no dialog shows yet, and one more second crosses the target
		// and shows exactly one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(89500));
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// Back is ignored while the completion dialog is up, so only OK ends the timer screen.
		timer.onBackPressed();
		assertFalse(timer.isFinishing());
		clickOk();
		assertTrue(LoseItUser.getInstance(context).getChallengeComplete());
		assertEquals(today(), LoseItUser.getInstance(context).getChallengeDate());
		assertEquals(Activity.RESULT_OK, shadowOf(timer).getResultCode());
		assertTrue(timer.isFinishing());
	}

	@Test
	public void otherTypeOpensExitApplicationWhichClosesAtOnce() throws Exception {
		// Day 3 is neither kind: its button opens ExitApplication, and Accept_Challenge stays open
		// behind it.
		Accept_Challenge challenge = openChallenge(3);
		challenge.findViewById(R.id.startButton).performClick();
		Intent intent = shadowOf(challenge).getNextStartedActivity();
		assertEquals(ExitApplication.class.getName(), intent.getComponent().getClassName());
		// ExitApplication finishes during its own setup.
		assertTrue(Robolectric.buildActivity(ExitApplication.class, intent).setup().get().isFinishing());
		assertFalse(challenge.isFinishing());
	}

	/** Opens Accept_Challenge on the given day and lets the server's reply reach it. */
	private Accept_Challenge openChallenge(int day) throws InterruptedException {
		LoseItUser.getInstance(context).setDayId(day);
		Accept_Challenge challenge = Robolectric.buildActivity(Accept_Challenge.class).setup().get();
		// Polls at most 400 × 25 ms = 10 s and stops as soon as the spinner hides. The sleep gives
		// RestService's thread time to reply, and idle() runs the message it posts on the main
		// looper.
		for (int i = 0; i < 400 && spinning(challenge); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return challenge;
	}

	private static boolean spinning(Activity activity) {
		// The spinner is the platform's progress_circular view in the window decor, looked up by
		// name because its id isn't in the public android.R.
		int id = Resources.getSystem().getIdentifier("progress_circular", "id", "android");
		return activity.getWindow().getDecorView().findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Clicks the only button of a screen whose layout has one. */
	private static void press(Activity activity) {
		// Assumes the layout's root is a ViewGroup whose first child is the button.
		ViewGroup content = activity.findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
	}

	private static void clickOk() {
		// Idling after the click lets work that the button posts, such as finishing activities,
		// run before the asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String nextScreen(Activity activity) {
		// getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
		// the next one or null.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int today() {
		// Day of month as an int, e.g. 7 on the 7th. This is the form in which the app stores the
		// challenge date.
		return Integer.parseInt(DateFormat.format("dd", new Date()).toString());
	}
}
