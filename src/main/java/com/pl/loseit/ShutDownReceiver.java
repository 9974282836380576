/*
 * Lets screens close together. Each screen registers a receiver for the package's logout action
 * that finishes that screen, and triggerShutdown broadcasts the action after removing the sender's
 * own receiver. logout_receiver holds the current registration, and unregistering nulls it so
 * repeated calls do nothing.
 */
package com.pl.loseit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class ShutDownReceiver {
	public BroadcastReceiver logout_receiver;
	private String APP_PCKG = "com.pl.loseit";

	public void registerLogoutReceiver(Context context, final Activity activity,
			final ShutDownReceiver shutdown) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(APP_PCKG + ".ACTION_LOGOUT");
		logout_receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("onReceive", "Logout in progress");
				// Drops the registration before finishing, so the screen's later unregister calls
				// find null and skip.
				shutdown.unregisterLogoutReceiver(context);
				activity.finish();
			}
		};
		context.registerReceiver(logout_receiver, intentFilter);
	}

	public void unregisterLogoutReceiver(Context context) {
		if (logout_receiver != null) {
			context.unregisterReceiver(logout_receiver);
			logout_receiver = null;
		}
	}

	public void triggerShutdown(Context context, Activity activity) {
		// Removing the sender's own receiver first keeps the broadcast from finishing the sender,
		// leaving the caller to decide how to close.
		unregisterLogoutReceiver(context);
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(APP_PCKG + ".ACTION_LOGOUT");
		activity.sendBroadcast(broadcastIntent);
	}
}
