/*
 * Stand-in for Fabric, the crash reporting service's start-up: it only logs the kits it is given.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

	public static void with(Context context, Object... kits) {
		for (Object kit : kits) {
			Log.i("Fabric", "kit started: " + kit.getClass().getName());
		}
	}
}
