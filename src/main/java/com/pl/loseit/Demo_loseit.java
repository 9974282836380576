/*
 * Intro screen whose button opens Accept_Challenge. A RESULT_OK coming back is passed up and
 * closes this screen as well. A ShutDownReceiver registered at creation lets a shutdown broadcast
 * finish it, and it is removed on back and on destroy.
 */
package com.pl.loseit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Demo_loseit extends Activity {
	
	private ShutDownReceiver shutdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo);
		
		shutdown = new ShutDownReceiver();
		shutdown.registerLogoutReceiver(this, this, shutdown);
		
	}

	
	public void Start_Challenge(View v)
    {
		
		Intent intent = new Intent(this, Accept_Challenge.class);
		// onActivityResult checks only the result code, so the 99899 request code has no effect
		// there.
		startActivityForResult(intent, 99899);
		
	
    }
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (shutdown != null) {
			shutdown.unregisterLogoutReceiver(Demo_loseit.this);
		}
	}

   
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		shutdown.unregisterLogoutReceiver(this);
		super.onDestroy();
	}
	
}
