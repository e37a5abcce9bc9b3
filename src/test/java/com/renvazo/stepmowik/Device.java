package com.renvazo.stepmowik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvazo.gadaczek.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * What the device and its user do in the tests: touches, menu choices, dialog answers, the
 * microphone and the media player.
 */
final class Device {

	static final int PLAY_MS = 300;

	/** The microphone: the take's bytes land in the recorder's output file. */
	static void speak() throws IOException {
		try (FileOutputStream out = new FileOutputStream(AudioFiler.getInstance().getTemp())) {
			out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
		}
	}

	/** The media player knows the file and plays it for PLAY_MS. */
	static void playable(String path) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)),
				new ShadowMediaPlayer.MediaInfo(PLAY_MS, 0));
	}

	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** A finger on the grid button at index. */
	static void touchButton(StepByStep main, int index) {
		View holder = ((GridView) main.findViewById(R.id.buttons)).getChildAt(index).findViewById(R.id.buttonHolder);
		holder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		holder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper();
	}

	/** The options menu as the screen prepares it now; null when no visible item has the title. */
	static MenuItem menuItem(Activity screen, int title) {
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.isVisible() && screen.getString(title).equals(item.getTitle().toString())) {
				return item;
			}
		}
		return null;
	}

	static void chooseMenu(Activity screen, int title) {
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(screen, title));
		ShadowLooper.idleMainLooper();
	}

	/** The message of the dialog shown last. */
	static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void answerDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Opens the screen that from asked for with startActivityForResult. */
	static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), asked.getComponent().getClassName());
		return Robolectric.buildActivity(screen, asked).setup().get();
	}

	/** Hands the result of the finished screen done back to from. */
	static void returnTo(Activity from, Activity done) {
		assertTrue(done.isFinishing());
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** Taps the digits on the Pinpad, then OK. */
	static void enterPin(Pinpad pad, String digits) {
		int[] ids = {R.id.PinpadBtn0, R.id.PinpadBtn1, R.id.PinpadBtn2, R.id.PinpadBtn3, R.id.PinpadBtn4,
				R.id.PinpadBtn5, R.id.PinpadBtn6, R.id.PinpadBtn7, R.id.PinpadBtn8, R.id.PinpadBtn9};
		for (char c : digits.toCharArray()) {
			pad.findViewById(ids[c - '0']).performClick();
		}
		pad.findViewById(R.id.PinpadBtnOK).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The label of a list's row. */
	static String rowText(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.OFIText)).getText().toString();
	}

	/** A tap on a list's row. */
	static void pickRow(ListView list, int position) {
		list.performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}

	static final int YES = DialogInterface.BUTTON_POSITIVE;
	static final int NO = DialogInterface.BUTTON_NEGATIVE;
}
