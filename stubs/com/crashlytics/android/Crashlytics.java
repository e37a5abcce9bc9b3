/*
 * Stand-in for the Crashlytics crash reporting kit (a remote service that can't be had here).
 * It only logs what the app reports.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

	private static final String TAG = "Crashlytics";

	public static void logException(Throwable e) {
		Log.w(TAG, "reported: " + e, e);
	}
}
