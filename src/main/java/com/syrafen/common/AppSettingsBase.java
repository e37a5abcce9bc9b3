/*
 * Wraps one private SharedPreferences file with typed getters and setters for subclasses. Writes
 * use apply, so they reach disk in the background, while a read straight after already sees the
 * new value.
 */
package com.syrafen.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the SharedPreferences file that getConfName() names.
 */
public abstract class AppSettingsBase {

	private final SharedPreferences prefs;

	protected AppSettingsBase(Context cntx) {
		// getConfName is abstract and called from this constructor, so a subclass must return the
		// name without relying on its own fields, which are not yet set.
		prefs = cntx.getSharedPreferences(getConfName(), Context.MODE_PRIVATE);
	}

	protected abstract String getConfName();

	protected void set(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	protected void set(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	protected void set(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	protected int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	protected String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	protected boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	protected void delete(String key) {
		prefs.edit().remove(key).apply();
	}
}
