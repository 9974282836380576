/*
 * Runs a daily timed challenge. The launching intent's "response" extra, a JSON string, fills the
 * date, title, description and target-time views, and the target "time" string is kept for the
 * tick listener. Start runs the chronometer from zero, and Pause stops it and zeroes the display.
 * Each tick redraws the elapsed HH:mm:ss and, once the target is met, stops the clock and shows a
 * dialog. The dialog's OK records completion and the day on LoseItUser, sets RESULT_OK and
 * finishes.
 */
package com.pl.loseit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Time_For_Challenge extends Activity {
	Chronometer mChronometer;
	private Button startButton, pauseButton;
	long timeInMillies = 0L;
	long timeSwap = 0L;
	long finalTime = 0L;
	private String timeToCheck;
	private Bundle extras;
	private ShutDownReceiver shutdown;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_2ndtype);

		shutdown = new ShutDownReceiver();
		Button done_btn = (Button) findViewById(R.id.doneBtn);
		// The Done button starts hidden, and nothing here shows it again, so the challenge ends
		// through the completion dialog.
		done_btn.setVisibility(View.INVISIBLE);
		extras = getIntent().getExtras();
		Log.e("responseee", extras + "");
		if (extras != null && extras.containsKey("response")) {

			try {
				Log.e("enter", "enter");

				JSONObject data = new JSONObject(extras.getString("response"));
				String dateString = DateFormat.format("yyyy-MM-dd",
						new Date()).toString();
				TextView date = (TextView) findViewById(R.id.dateTextView);
				date.setText(dateString);
				TextView title = (TextView) findViewById(R.id.challenge_no);
				title.setText(data.optString("title"));
				TextView desc = (TextView) findViewById(R.id.challenge_description);
				desc.setText(data.optString("description"));
				TextView challengeTime = (TextView) findViewById(R.id.challenge_time);
				challengeTime.setText(data.optString("time"));
				// The tick listener splits this on ':' into hour, minute and second, so it must
				// hold at least three numeric fields.
				timeToCheck = data.optString("time") + "";
				Log.e("time to check", timeToCheck);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mChronometer = (Chronometer) findViewById(R.id.chronometer);
		mChronometer.setText("00:00:00");
		startButton = (Button) findViewById(R.id.btnStart);
		startButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Resetting the base to now makes every later tick measure elapsed time from this
				// press.
				mChronometer.setBase(SystemClock.elapsedRealtime());
				mChronometer.start();

				// Disabling Start stops a second press from moving the base during a run.
				startButton.setEnabled(false);

			}
		});
		pauseButton = (Button) findViewById(R.id.btnPause);
		pauseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Pause keeps no elapsed time: the base is reset and the display zeroed, so the
				// next Start counts again from zero.
				timeSwap = 0L;
				mChronometer.setBase(SystemClock.elapsedRealtime());
				mChronometer.stop();
				mChronometer.setText("00:00:00");
				startButton.setEnabled(true);
			}
		});

		// Shows elapsed time and ends the challenge once the target "HH:mm:ss" is reached
		mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// The long division by 1000 drops the fraction before the float conversion, so
				// 2999 ms gives 2 and the rounding below changes nothing.
				float S = Float.parseFloat((SystemClock.elapsedRealtime() - chronometer
						.getBase()) / 1000 + "");
				int sec = Math.round(S);
				int min = Math.round(sec / 60);
				int hr = Math.round(min / 60);
				// min and hr come from the total seconds, so min and sec are reduced to 0-59 only
				// after them; 3725 s shows hr 1, min 2, sec 5.
				min = min % 60;
				sec = sec % 60;
				mChronometer.setText(String.format("%02d", hr) + ":"
						+ String.format("%02d", min) + ":"
						+ String.format("%02d", sec));
				// The target is parsed again on every tick rather than once.
				String[] part=timeToCheck.split(":");
				int c_hour=Integer.parseInt(part[0]);
				int c_minute=Integer.parseInt(part[1]);
				int c_seconds=Integer.parseInt(part[2]);
				if(hr>=c_hour && min>=c_minute && sec>=c_seconds)
				{
					// Once the target is reached, the clock stops and shows the target string,
					// then the chronometer is removed from the layout.
					mChronometer.setBase(SystemClock.elapsedRealtime());
					mChronometer.stop();
					mChronometer.setText(timeToCheck);
					mChronometer.setVisibility(View.GONE);
					AlertDialog.Builder builder= new AlertDialog.Builder(Time_For_Challenge.this);
						builder.setTitle("Congratulations").setMessage("You have completed your challenge for today, see you tomorrow!").setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									LoseItUser.getInstance(
											getApplicationContext())
											.setChallengeComplete(true);
									// This colon-separated pattern makes split index 2 the day of
									// the month, so a day of "07" is stored as 7.
									String current_date = DateFormat.format(
											"yyyy:MM:dd", new Date()).toString();
									int challenge_date = Integer
											.parseInt(current_date.split(":")[2]);
									LoseItUser.getInstance(
											Time_For_Challenge.this)
											.setChallengeDate(challenge_date);
									// RESULT_OK lets the starting activity know the challenge was
									// completed.
									setResult(RESULT_OK);
									shutdown
											.triggerShutdown(
													Time_For_Challenge.this,
													Time_For_Challenge.this);
									finish();
								}
							}).show();
						
				}
				

			}
		});

	}

	/**
	 * This empty override skips super, so Back does not close the screen while a challenge is
	 * shown.
	 */
	@Override
	public void onBackPressed() {

	}
}
