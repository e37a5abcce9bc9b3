package com.renvazo.stepmowik;

import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowViewConfiguration;

import java.lang.reflect.Field;

/**
 * The app as a device with its storage card in and no menu key starts it: each test is a fresh
 * process, so the process-wide singletons that an earlier test filled are emptied first.
 */
public class MountedApp extends App {

	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowViewConfiguration.setHasPermanentMenuKey(false);
		clear(AppSettings.class, "mInstance");
		clear(AudioFiler.class, "instance");
		clear(UserData.class, "formList");
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		super.onCreate();
	}

	static void clear(Class<?> cls, String name) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
