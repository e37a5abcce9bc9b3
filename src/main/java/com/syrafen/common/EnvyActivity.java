/*
 * The handlers a subclass adds are kept in a list. Their class names build a single intent filter
 * for the receiver, which is registered in onCreate and unregistered in onDestroy. The resumed
 * flag, set in onResume and cleared in onPause, decides whether foreground handlers run. The
 * waiting dialog is kept in a field so a new one replaces the old, and onDestroy dismisses
 * whatever is still open.
 */
package com.syrafen.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.renvazo.gadaczek.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen. Subclasses add their message handlers in onRegisterActions(), which runs
 * from onCreate before any content is set. One receiver per activity runs the handlers of a
 * message in the order they were added: those of addAction while the activity lives, those of
 * addForegroundAction only while it is resumed. It also shows the common dialogs and toasts.
 */
public abstract class EnvyActivity extends Activity {

	/**
	 * One registered handler: the message class name it matches as an intent action, the call to
	 * run, and whether it runs only while the activity is resumed.
	 */
	private static class Action {
		final String name;
		final IMmCall call;
		final boolean foreground;

		Action(String name, IMmCall call, boolean foreground) {
			this.name = name;
			this.call = call;
			this.foreground = foreground;
		}
	}

	private final List<Action> actions = new ArrayList<Action>();
	private boolean resumed;
	private ProgressDialog waitingDialog;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Iterates over a copy, so a handler that adds actions while running does not disturb
			// the loop. Several actions for the same message all run, in the order they were
			// added.
			for (Action action : new ArrayList<Action>(actions)) {
				// A foreground action that arrives while the activity is paused is dropped, not
				// kept for later.
				if (action.name.equals(intent.getAction()) && (resumed || !action.foreground)) {
					action.call.invoke(intent);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the filter is built. A message class with no action added by this point
		// is missing from the filter, so its messages never reach the receiver.
		onRegisterActions();
		IntentFilter filter = new IntentFilter();
		for (Action action : actions) {
			filter.addAction(action.name);
		}
		// Not exported, so only broadcasts from this app arrive. This matches MmMessage, which
		// sets its own package on every message it builds.
		registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	protected void onRegisterActions() {
	}

	protected void addAction(Class<?> message, IMmCall call) {
		actions.add(new Action(message.getName(), call, false));
	}

	protected void addForegroundAction(Class<?> message, IMmCall call) {
		actions.add(new Action(message.getName(), call, true));
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the single registration in onCreate.
		unregisterReceiver(receiver);
		removeWaitingDialog();
		super.onDestroy();
	}

	public boolean isPortrait() {
		// Anything other than landscape counts as portrait, including an undefined orientation.
		return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	private void showDialog(int title, int icon, String message) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setIcon(icon)
				.setMessage(message)
				.setPositiveButton(R.string.dialog_common_button_ok, null)
				.show();
	}

	public void showErrorDialog(String message) {
		showDialog(R.string.dialog_common_error_title, android.R.drawable.ic_dialog_alert, message);
	}

	public void showWarningDialog(String message) {
		showDialog(R.string.dialog_common_warning_title, android.R.drawable.ic_dialog_alert, message);
	}

	public void showInfoDialog(String message) {
		showDialog(R.string.dialog_common_info_title, android.R.drawable.ic_dialog_info, message);
	}

	/** Yes finishes the activity, no only closes the question. */
	public void showExitQuestionDialog(String question) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_common_notify_title)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(question)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setNegativeButton(R.string.no, null)
				.show();
	}

	public void showWaitingDialog(String message) {
		// Any earlier dialog is dismissed first, so at most one shows and none is left open
		// without a reference.
		removeWaitingDialog();
		waitingDialog = ProgressDialog.show(this, null, message, true);
	}

	public void removeWaitingDialog() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}
}
