/*
 * Entry screen for the day's challenge. If today's challenge is not complete it opens the demo
 * screen on day 1 or the challenge screen on later days. If it is complete, a dialog is shown,
 * then a shutdown is broadcast and the screen closes. RESULT_OK from either child closes it, and
 * the back key is ignored.
 */
package com.pl.loseit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class StartChallenge extends Activity {
	private ShutDownReceiver shutdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startchallenge);

		shutdown = new ShutDownReceiver();
		shutdown.registerLogoutReceiver(this, this, shutdown);
	}

	public void Start_Challenge(View v) {

		Boolean challengeComplete = LoseItUser.getInstance(
				getApplicationContext()).getChallengeComplete();
		
		if (!challengeComplete) {
			// Day id 1 goes through Demo_loseit, which opens Accept_Challenge itself.
			if (LoseItUser.getInstance(getApplicationContext()).getDayId() == 1) {
				Intent intent = new Intent(this, Demo_loseit.class);
				startActivityForResult(intent, 99999);
			} else {

				Intent intent = new Intent(this, Accept_Challenge.class);
				startActivityForResult(intent, 99999);
			}
		}

		else {

			new AlertDialog.Builder(this)
					.setTitle("Alert")
					.setMessage(
									"You have already completed your challenge for today, see you tomorrow!")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									LoseItUser.getInstance(getApplicationContext()).setChallengeComplete(true);
									
									// The broadcast finishes the other registered screens; this
									// one removed its own receiver first and closes below with
									// RESULT_OK.
									shutdown.triggerShutdown(
											StartChallenge.this,
											StartChallenge.this);

									shutdown.unregisterLogoutReceiver(StartChallenge.this);
									setResult(RESULT_OK);
	                                finish();

								}
							}).show();

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code matters, and the 99999 request code is not checked.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}
	
    /**
     * The empty body swallows back, so the screen closes only through a child result, the dialog
     * or a shutdown broadcast.
     */
    @Override
    public void onBackPressed() {
	  
    }

	@Override
	protected void onDestroy() {
		shutdown.unregisterLogoutReceiver(this);
		super.onDestroy();
	}


}
