package com.syrafen.inspect;

/**
 * Facts about the device and the app, filled by ExceptionHandler.register and sent with user forms.
 */
public final class G {

	public static String IMEI;
	public static String APP_PKG_NAME;
	public static String APP_PKG_VERSION;
	public static String DEVICE_MODEL;
	public static String DEVICE_BRAND;
	public static String ANDROID_VERSION;
	public static String APP_NAME;
	public static String APP_VERSION;
	public static String USER;
	/** The app's private files folder, where user forms wait to be sent. */
	public static String FILES_PATH;
}
