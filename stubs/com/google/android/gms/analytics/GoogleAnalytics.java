/*
 * Stand-in for Google Analytics (a remote analytics service): hands out Trackers that log their
 * hits.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** configResId names the tracker's configuration; here it only names the tracker in the log. */
	public Tracker newTracker(int configResId) {
		return new Tracker(Integer.toHexString(configResId));
	}
}
