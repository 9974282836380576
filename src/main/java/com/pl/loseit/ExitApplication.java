/*
 * Finishes at once without setting a result, so the caller receives RESULT_CANCELED and stays
 * open.
 */
package com.pl.loseit;

import android.app.Activity;
import android.os.Bundle;

public class ExitApplication extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		finish();
	}
}
