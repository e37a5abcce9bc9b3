/*
 * Static helpers that send each message to android.util.Log under the one tag TAG, with one method
 * per level.
 */
package com.syrafen.common;

import android.util.Log;

/**
 * Debug log shortcuts over android.util.Log, all under one tag.
 */
public final class Dbg {

	private static final String TAG = "Gadaczek";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * Logs the throwable's text together with its stack trace.
	 */
	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
