package com.pl.loseit;

/**
 * EXIT_CODE is a request code; the callers shown check only resultCode.
 */
public class Constant {
	/*	 Today Challenge
	 *   1 = I'm done
	 *   2 = start 
	 */
	
	/* Accept_Challenge has resultCode params
	 * to receive set code of shutdown
	 * from start challenge
	 */
	public static int EXIT_CODE = 199555;
}
