/*
 * An application class that listens for storage mount and unmount broadcasts for as long as the
 * process lives. It passes each one on within the app as a MediaStatus message.
 */
package com.syrafen.common;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The application base: turns the system's storage mount and unmount broadcasts into MediaStatus
 * messages for the screens (STATUS 1 mounted, 0 otherwise).
 */
public class AppBase extends Application {

	private final BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only ACTION_MEDIA_MOUNTED gives 1. Every other action in the filter (unmounted,
			// removed, bad removal, eject, shared) gives 0.
			int status = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()) ? 1 : 0;
			Dbg.d("media status " + intent.getAction() + " -> " + status);
			sendBroadcast(new MediaStatus(AppBase.this, status));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_SHARED);
		// Media broadcasts carry a file: data URI. A filter without this scheme would match none
		// of them.
		filter.addDataScheme("file");
		registerReceiver(mediaReceiver, filter, Context.RECEIVER_EXPORTED);
	}
}
