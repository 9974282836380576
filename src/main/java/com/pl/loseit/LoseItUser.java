/*
 * Process-wide singleton cache of the user's challenge progress, backed by a private
 * SharedPreferences file. It holds the day id, the day of month last recorded, the completion flag
 * and the alarm flag. Fields are loaded once in the constructor, and each setter updates both the
 * field and the file with a synchronous commit.
 */
package com.pl.loseit;

import android.content.Context;
import android.content.SharedPreferences;

public class LoseItUser {
	private int day_id;
	private int challenge_date;
	private boolean challenge_complete;
	
	
	private boolean alaram_setup;
	
	private SharedPreferences sp;

	private static LoseItUser _instance = null;

	public LoseItUser(Context appContext) {
		sp = appContext.getSharedPreferences("cinex_user", Context.MODE_PRIVATE);
		// First-run defaults are day 1, date 1, not complete and no alarm.
		day_id = sp.getInt("day_id", 1);
		challenge_date = sp.getInt("challenge_date", 1);
		challenge_complete = sp.getBoolean("challenge_complete", false);
		alaram_setup = sp.getBoolean("alaram_setup", false);
	}
	
	public int getChallengeDate() {
		return challenge_date;
	}
	
	public void setChallengeDate(int challenge_date) {
		this.challenge_date = challenge_date;
		sp.edit().putInt("challenge_date", challenge_date).commit();
	}

	public int getDayId() {
		return day_id;
	}
	
	public void setDayId(int day_id) {
		this.day_id = day_id;
		sp.edit().putInt("day_id", day_id).commit();
	}
	
	// complete flag
	public boolean getChallengeComplete() {
		return challenge_complete;
	}
	
	// complete flag
	public void setChallengeComplete(boolean challenge_complete) {
		this.challenge_complete = challenge_complete;
		sp.edit().putBoolean("challenge_complete", challenge_complete).commit();
	}
	
	//Alarm
	public void setAlaramSetup(boolean alaram_setup) {
		this.alaram_setup = alaram_setup;
		sp.edit().putBoolean("alaram_setup", alaram_setup).commit();
	}
	
	public boolean getAlaramSetup() {
		return alaram_setup;
	}

	/**
	 * Wipes the file and drops the singleton, so the next getInstance reloads the defaults;
	 * references already held keep their old field values.
	 */
	public void clear() {
		sp.edit().clear().commit();
		_instance = null;
	}
	
	/**
	 * Only the context from the first call is used to open the preferences; later contexts are
	 * ignored.
	 */
	public static LoseItUser getInstance(Context context) {
		if (_instance == null) {
			_instance = new LoseItUser(context);
		}
		return _instance;
	}
}
