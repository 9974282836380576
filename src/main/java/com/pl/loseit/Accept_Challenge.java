/*
 * Fetches the current day's challenge from a remote endpoint using the stored day id, then shows
 * its title, description and explanation text and styles the start button by the challenge's type.
 * The button handler selectTimer reads the same parsed response. Type 1 marks the day complete
 * after a dialog and broadcasts a shutdown, type 2 opens the timer screen, and any other value
 * opens the exit screen. A ShutDownReceiver registered at creation is removed on back, home or
 * destroy, so a shutdown broadcast finishes this screen. The static generateNotification posts a
 * notification that reopens the splash screen.
 */
package com.pl.loseit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;
import java.util.Random;

import lu.thinds.android.RestService;

import org.json.JSONException;
import org.json.JSONObject;

public class Accept_Challenge extends Activity {

	private ShutDownReceiver shutdown;
	private JSONObject responce;
	private Button startBtn;
	protected String s_response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the progress
		// indicator request fails.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_accept_challenge);
		setProgressBarIndeterminateVisibility(true);
		shutdown = new ShutDownReceiver();
		shutdown.registerLogoutReceiver(this, this, shutdown);
		String dateString = DateFormat.format("yyyy-MM-dd", new Date())
				.toString();

		TextView date = (TextView) findViewById(R.id.dateTextView);
		date.setText(dateString);
		startBtn = (Button) findViewById(R.id.startButton);
		// The button stays hidden until a response parses, so selectTimer is not reachable while
		// responce is still null.
		startBtn.setVisibility(View.INVISIBLE);

		RestService restServiceG = new RestService(new Handler(
				new Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {

						Log.e("Resonce", "" + msg.obj);

						// A null msg.obj skips every view update but still reaches the line that
						// hides the spinner.
						if (msg.obj != null) {
							try {
								s_response = msg.obj.toString();
								responce = new JSONObject((String) msg.obj);

								TextView title = (TextView) findViewById(R.id.challenge_title);
								title.setText(responce.optString("title"));

								TextView desc = (TextView) findViewById(R.id.challenge_description);
								desc.setText(responce.optString("description"));

								// optString returns "" when type is missing, and parseInt("")
								// throws NumberFormatException. The catch swallows it and leaves
								// the button invisible.
								int type = Integer.parseInt(responce
										.optString("type"));
								Log.e("type of button", ""+type);

								// Type 1 and any unknown type both get the done image; only type 2
								// gets the start image.
								if(type==1)
									startBtn.setBackgroundResource(R.drawable.i_m_done);
								else if(type==2)
									startBtn.setBackgroundResource(R.drawable.start_button);
								else
									startBtn.setBackgroundResource(R.drawable.i_m_done);

								TextView link = (TextView) findViewById(R.id.txtViewWeb);
								link.setText("Exercise Explained: \n"+responce.optString("exercise_explained"));
 
								startBtn.setVisibility(View.VISIBLE);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						setProgressBarIndeterminateVisibility(false);
						// Returning false lets the Handler's own handleMessage run after this
						// callback.
						return false;
					}
				}), this,
				"http://challenges.example/get_challenge_by_day_no.php", 1);

		// The id parameter is the stored day id, which defaults to 1 in LoseItUser.
		restServiceG.addParam("id", LoseItUser.getInstance(
				getApplicationContext()).getDayId());
		restServiceG.execute();

	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (shutdown != null) {
			shutdown.unregisterLogoutReceiver(Accept_Challenge.this);
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child returning RESULT_OK is passed up and closes this screen too, so the caller can
		// close in turn. requestCode is not checked.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// unregisterLogoutReceiver nulls its field, so the repeat call from onDestroy does
			// nothing.
			shutdown.unregisterLogoutReceiver(Accept_Challenge.this);
			break;
		default:
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		shutdown.unregisterLogoutReceiver(this);
		super.onDestroy();
	}

	/**
	 * The type defaults to 0 when it is missing or not numeric, and that value falls through to
	 * the exit-screen branch.
	 */
	public void selectTimer(View v) {

		int type = 0;
		if (responce.has("type")) {
			try {
				type = Integer.parseInt(responce.getString("type"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (type == 1) {
			
			

		   new AlertDialog.Builder(this)
		    .setTitle("Congratulations")
		    .setMessage(
					"You have completed your challenge for today, see you tomorrow!")
		    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
                   
					
					
					LoseItUser.getInstance(getApplicationContext()).setChallengeComplete(true);
					
					// Only the day of month is kept: the third field of the "yyyy:MM:dd" text,
					// e.g. "07", parses to 7. advanceDay compares against this value.
					int challenge_date =  Integer.parseInt(DateFormat.format("yyyy:MM:dd",
							new Date()).toString().split(":")[2]);
					
					
					LoseItUser.getInstance(Accept_Challenge.this).setChallengeDate(challenge_date);
					
					// triggerShutdown removes this screen's receiver before broadcasting, so the
					// other registered screens finish while this one closes itself with RESULT_OK.
					shutdown.triggerShutdown(Accept_Challenge.this,
							Accept_Challenge.this);
					
					shutdown.unregisterLogoutReceiver(Accept_Challenge.this);

	                setResult(RESULT_OK);
	                finish();

	
					
				}
			}).show();
			
			
			
		} else if (type == 2) {
			Intent intent = new Intent(this, Time_For_Challenge.class);
			// The raw JSON is handed to the timer screen so it does not need to request the
			// challenge again.
			intent.putExtra("response", responce.toString());
			startActivityForResult(intent, Constant.EXIT_CODE);
		} else {
			Intent intent = new Intent(this, ExitApplication.class);
			startActivityForResult(intent, Constant.EXIT_CODE);
		}

	}

	
	public static void generateNotification(Context context, String message) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);
		String title = context.getString(R.string.app_name);

		Intent notificationIntent = new Intent(context, SplashActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// set intent so it does not start a new activity
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, message);
		notification.contentIntent = intent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		final Uri ringtoneUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		notification.sound = ringtoneUri;
		// A random id makes each call post a separate notification instead of replacing the
		// previous one.
		notificationManager.notify(new Random().nextInt(), notification);

	}
}
