/*
 * register fills G's static fields from the package manager, the secure settings and Build. It
 * then installs a handler that logs each uncaught exception and passes it on to the handler
 * installed before, so the usual crash behaviour still follows. incident logs a caught exception
 * and also sends it to Crashlytics.
 */
package com.syrafen.inspect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.crashlytics.android.Crashlytics;
import com.syrafen.common.Dbg;

/**
 * Fills G and logs every uncaught exception before handing it on to the previous handler.
 * incident() reports an exception that the app caught.
 */
public final class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previous;

	private ExceptionHandler(Thread.UncaughtExceptionHandler previous) {
		this.previous = previous;
	}

	public static void register(Context cntx) {
		G.APP_PKG_NAME = cntx.getPackageName();
		try {
			PackageInfo info = cntx.getPackageManager().getPackageInfo(G.APP_PKG_NAME, 0);
			// If the lookup fails, the two version fields keep their earlier values, which are
			// null on the first call.
			G.APP_PKG_VERSION = String.valueOf(info.versionCode);
			G.APP_VERSION = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Dbg.e(e);
		}
		G.APP_NAME = String.valueOf(cntx.getApplicationInfo().loadLabel(cntx.getPackageManager()));
		// The value stored under G.IMEI is the ANDROID_ID setting.
		G.IMEI = Settings.Secure.getString(cntx.getContentResolver(), Settings.Secure.ANDROID_ID);
		G.DEVICE_MODEL = Build.MODEL;
		G.DEVICE_BRAND = Build.BRAND;
		G.ANDROID_VERSION = Build.VERSION.RELEASE;
		G.USER = Build.USER;
		G.FILES_PATH = cntx.getFilesDir().getAbsolutePath();

		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Registering again does not wrap the handler a second time while ours is still the
		// default, so each uncaught exception is logged once.
		if (!(current instanceof ExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(current));
		}
	}

	public static void incident(Throwable e) {
		Dbg.e(e);
		Crashlytics.logException(e);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		Dbg.e("uncaught in " + thread.getName());
		Dbg.e(e);
		// With no previous handler, the exception is only logged.
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
