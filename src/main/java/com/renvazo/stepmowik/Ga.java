/*
 * Thin helpers over the analytics Tracker kept by App: hit sends a screen view under a given name
 * and event sends an event, and the short wrappers fix the category. Every method casts the
 * Application to App, so it must be that class.
 */
package com.renvazo.stepmowik;

import android.app.Application;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public final class Ga {

public static final String CAT_EDIT = "edit";
public static final String CAT_MANAGE = "manage";
public static final String CAT_LOGIN = "login";

public static void hit(Application app, String name) {
	Tracker t = ((App) app).getTracker();
	// The screen name stays set on the shared tracker, so later hits from it also carry this name.
	t.setScreenName(name);
	t.send(new HitBuilders.AppViewBuilder().build());
}

public static void event(Application app, String category, String action) {
	event(app, category, action, null);
}

public static void event(Application app, String category, String action, String label) {
	Tracker t = ((App) app).getTracker();

	HitBuilders.EventBuilder eb = new HitBuilders.EventBuilder();
	// A null label is simply left unset.
	if (label != null)
		eb.setLabel(label);
	eb.setCategory(category).setAction(action);
	t.send(eb.build());
}

public static void record(Application app, String action) {
	event(app, "recor", action);
}

public static void play(Application app, String action) {
	event(app, "play", action);
}

public static void edit(Application app, String action) {
	event(app, CAT_EDIT, action);
}

public static void info(Application app, String action, String label) {
	event(app, "info", action, label);
}

public static void search(Application app, String action, String phrase) {
	event(app, "search", action, phrase);
}

}
