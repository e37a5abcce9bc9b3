/*
 * Robolectric tests of the launcher activity StepByStep: the first-start grid and notice, the
 * notice giving way to the user form, quitting with back, and leaving when storage goes. Each test
 * builds the activity, then reads Robolectric's shadows (the latest AlertDialog, the next started
 * Intent, isFinishing). Work posted to the main looper runs only when a test idles it.
 */
package com.renvazo.stepmowik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.renvazo.gadaczek.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * setup() runs create, start and resume, and the idle after it runs any work posted during
	 * them before a test looks at the screen.
	 */
	private StepByStep start() {
		StepByStep main = Robolectric.buildActivity(StepByStep.class).setup().get();
		ShadowLooper.idleMainLooper();
		return main;
	}

	@Test
	public void firstStartShowsNumberedGridAndNotice() {
		StepByStep main = start();

		GridView grid = main.findViewById(R.id.buttons);
		// A first start gives a 3-by-3 grid whose buttons are labelled 1 to 9.
		assertEquals(3, grid.getNumColumns());
		assertEquals(9, grid.getChildCount());
		for (int i = 0; i < 9; i++) {
			TextView number = grid.getChildAt(i).findViewById(R.id.buttonNumber);
			assertEquals(String.valueOf(i + 1), number.getText().toString());
		}
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.use_menu_to_record), shadowOf(notice).getMessage().toString());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Gadaczek/.nomedia").exists());
	}

	@Test
	public void noticeShowsTwiceThenTheUserFormOpens() {
		// The notice appears on each of the first two starts, and each time it is dismissed with
		// its neutral button; reset() clears the latest dialog so that the null check below sees
		// only the third start.
		for (int i = 0; i < 2; i++) {
			start();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			ShadowLooper.idleMainLooper();
			ShadowAlertDialog.reset();
		}
		StepByStep main = start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Idling 1200 ms of main-looper time lets a delayed start of the UserData screen run.
		ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(UserData.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void backInNormalModeAsksToQuit() {
		StepByStep main = start();
		// onKeyDown is called directly, and quitting needs the positive answer, so the activity is
		// not finishing until that button is clicked.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.question_quit_app), shadowOf(question).getMessage().toString());
		assertFalse(main.isFinishing());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}

	@Test
	public void unmountedStorageEndsTheMainScreen() {
		StepByStep main = start();
		Application app = RuntimeEnvironment.getApplication();
		// The unmount broadcast names the external storage directory; idling delivers it, and the
		// main screen must then finish.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}

	@Test
	@Config(application = App.class)
	public void withoutStorageNoStorageOpens() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed, only create() is run, because the activity is already finishing
		// when onCreate returns and has handed over to NoStorage.
		StepByStep main = Robolectric.buildActivity(StepByStep.class).create().get();
		assertTrue(main.isFinishing());
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NoStorage.class.getName(), next.getComponent().getClassName());
		// NoStorage, started with that Intent, shows the no_storage text as the first child of its
		// content view.
		NoStorage screen = Robolectric.buildActivity(NoStorage.class, next).setup().get();
		ViewGroup content = screen.findViewById(android.R.id.content);
		assertEquals(screen.getString(R.string.no_storage), ((TextView) content.getChildAt(0)).getText().toString());
	}
}
