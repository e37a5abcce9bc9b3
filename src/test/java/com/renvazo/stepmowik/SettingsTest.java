/*
 * Tests the settings screen opened from the main screen: a layout change through SelectLayout, the
 * volume bar, setting and removing the PIN through Pinpad, and the user form. A saved form is kept
 * as a .userform file in the app's files folder and sent on the next start to a local FormsServer,
 * whose URL is passed in the forms.url system property. restart() runs onCreate again on the same
 * application object to stand for a new process. openSettings pauses the main screen, and the
 * tests resume it on the way back, so that it picks up the changed settings through its normal
 * lifecycle.
 */
package com.renvazo.stepmowik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvazo.gadaczek.R;
import com.syrafen.inspect.G;

import com.nostra13.universalimageloader.core.ImageLoader;

import forms.FormsServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/** Settings, the layout choice and the user data with its sending. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private App app;
	private ActivityController<StepByStep> screen;
	/**
	 * Set only by the tests that send forms; tearDown stops it.
	 */
	private FormsServer server;

	@Before
	public void setUp() {
		app = (App) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Cleared after every test, so that a later start sends nothing to a stopped server.
		System.clearProperty("forms.url");
		if (server != null) {
			server.stop();
		}
	}

	private StepByStep start() {
		screen = Robolectric.buildActivity(StepByStep.class).setup();
		Device.idle(0);
		return screen.get();
	}

	private SettingsView openSettings(StepByStep main) {
		Device.chooseMenu(main, R.string.settings);
		// The pause matches the main screen leaving the foreground; layoutChangeRebuildsTheGrid
		// and volumeIsStoredAppliedAndTested later call screen.resume to apply the changes.
		screen.pause();
		return Device.open(main, SettingsView.class);
	}

	@Test
	public void layoutChangeRebuildsTheGrid() {
		// Data stored for layout 3 up front lets the test see it dropped once layout 3 is chosen.
		AppSettings.getInstance().setLayoutData(3, "{\"buttons\":[]}");
		StepByStep main = start();
		SettingsView settings = openSettings(main);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.SettChLayoutFrame).getVisibility());

		settings.findViewById(R.id.SettChLayout).performClick();
		// The warning about losing data comes before the picker opens, and only YES opens it.
		assertEquals(settings.getString(R.string.layout_change_will_cause_loss), Device.dialogMessage());
		Device.answerDialog(Device.YES);
		SelectLayout select = Device.open(settings, SelectLayout.class);
		ListView list = select.findViewById(R.id.SelPkgList);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("2x2", list.getAdapter().getItem(3));
		// Position 3 and id 3 choose the "2x2" row checked above.
		list.performItemClick(null, 3, 3);
		Device.returnTo(settings, select);
		assertEquals(3, AppSettings.getInstance().getLayoutIndex());
		assertEquals("the chosen layout's old data is dropped", null, AppSettings.getInstance().getLayoutData(3));

		settings.onBackPressed();
		Device.returnTo(main, settings);
		// On resume the grid is rebuilt: 2x2 gives two columns and four buttons, each reading
		// 0/0/2, that is, two sub-buttons and none filled.
		screen.resume();
		Device.idle(0);
		GridView grid = main.findViewById(R.id.buttons);
		assertEquals(2, grid.getNumColumns());
		assertEquals(4, grid.getChildCount());
		assertEquals("0/0/2", ((TextView) grid.getChildAt(0).findViewById(R.id.buttonText)).getText().toString());
	}

	@Test
	public void volumeIsStoredAppliedAndTested() {
		StepByStep main = start();
		SettingsView settings = openSettings(main);
		SeekBar volume = settings.findViewById(R.id.SettVolBar);
		// The bar runs from 0 to 99 and starts at the top.
		assertEquals(99, volume.getMax());
		assertEquals(99, volume.getProgress());
		volume.setProgress(50);
		assertEquals(50, AppSettings.getInstance().getInitVol());

		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Every source reports a 300 ms duration, so the test sound can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		settings.findViewById(R.id.SettVolTestButton).performClick();
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		settings.onBackPressed();
		screen.resume();
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The stored 0 to 99 value is scaled to the stream's range and truncated; for a max of 15,
		// 50/99 times 15 is 7.57, which gives 7.
		assertEquals((int) (50 / 99f * max), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/** A tap on the PIN button, then the digits on the Pinpad it opens. */
	private static void pinButton(SettingsView settings, Button pin, String digits) {
		// The tap opens the Pinpad, and returnTo hands its result back to the settings screen.
		pin.performClick();
		Pinpad pad = Device.open(settings, Pinpad.class);
		Device.enterPin(pad, digits);
		Device.returnTo(settings, pad);
	}

	@Test
	public void pinIsSetThenRemovedWithTheRightPin() {
		StepByStep main = start();
		SettingsView settings = openSettings(main);
		Button pin = settings.findViewById(R.id.SettPinForEdit);
		assertEquals(settings.getString(R.string.setup_pin), pin.getText().toString());

		pinButton(settings, pin, "2468");
		// The first PIN entered is stored, and the button switches to offering its removal.
		assertEquals("2468", AppSettings.getInstance().getPinForEdit());
		assertEquals(settings.getString(R.string.remove_pin), pin.getText().toString());

		// While a PIN is set, the pad asks for that PIN, and a wrong one removes nothing.
		pinButton(settings, pin, "1111");
		assertEquals(settings.getString(R.string.incorrect_pin), Device.dialogMessage());
		assertTrue(AppSettings.getInstance().hasPinForEdit());

		pinButton(settings, pin, "2468");
		assertEquals(settings.getString(R.string.pin_removed), Device.dialogMessage());
		assertFalse(AppSettings.getInstance().hasPinForEdit());
	}

	@Test
	public void withAPinTheSettingsOpenAfterItWithTheLayoutChange() {
		// With a PIN set, the Settings choice opens the Pinpad first, and the settings screen only
		// after the right PIN.
		AppSettings.getInstance().setPinForEdit("2468");
		StepByStep main = start();
		Device.chooseMenu(main, R.string.settings);
		Pinpad pad = Device.open(main, Pinpad.class);
		Device.enterPin(pad, "2468");
		Device.returnTo(main, pad);
		SettingsView settings = Device.open(main, SettingsView.class);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.SettChLayoutFrame).getVisibility());
	}

	@Test
	public void startGoesOnWhenTheFilesFolderCannotBeListed() throws Exception {
		// Replaces the files folder with a plain file of the same name, so that listing it on
		// start yields no list; the start must still go on to the ImageLoader setup.
		File files = new File(G.FILES_PATH);
		for (File f : files.listFiles()) {
			f.delete();
		}
		files.delete();
		new FileWriter(files).close();
		restart();
		assertTrue("the start goes on to the image loader", ImageLoader.getInstance().isInited());
	}

	private static File[] forms() {
		// Lists only the files ending in .userform; any other files in the folder are ignored.
		return new File(G.FILES_PATH).listFiles((dir, name) -> name.endsWith(".userform"));
	}

	/** A new start of the app process, as after the device restarts it. */
	private void restart() {
		app.onCreate();
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Waits up to 100 times 50 ms, about five seconds, and returns quietly if done never turns
		// true; the caller's assertions report the failure.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void savedFormIsSentOnTheNextStartAndThenDeleted() throws Exception {
		StepByStep main = start();
		SettingsView settings = openSettings(main);
		settings.findViewById(R.id.SettUserData).performClick();
		// The settings button starts UserData with the REEDIT extra, and the test builds the form
		// from that same intent.
		Intent opened = shadowOf(settings).getNextStartedActivity();
		assertTrue(opened.hasExtra(UserData.REEDIT));
		UserData form = Robolectric.buildActivity(UserData.class, opened).setup().get();
		// When re-editing, the form's second button reads Cancel; skipLeavesTheDataUnset shows
		// that without the extra it reads next_time.
		assertEquals(form.getString(R.string.cancel), ((Button) form.findViewById(R.id.UserFormCancel)).getText().toString());
		((EditText) form.findViewById(R.id.UserFormName)).setText("Ala Różyłło");
		((EditText) form.findViewById(R.id.UserFormEmail)).setText("ala@example.org");
		form.findViewById(R.id.UserFormSave).performClick();
		assertTrue(form.isFinishing());
		assertEquals(form.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast());
		assertEquals("Ala Różyłło", AppSettings.getInstance().getUserName());
		// Saving writes exactly one .userform file.
		assertEquals(1, forms().length);

		server = new FormsServer();
		// The URL must be set before restart(), as the start reads it to send the waiting forms.
		System.setProperty("forms.url", server.url());
		restart();
		// Sending is asynchronous, so the test waits for the file to be deleted, which happens
		// after a successful send.
		waitFor(() -> forms().length == 0);
		assertEquals(0, forms().length);
		assertEquals(1, server.forms().size());
		assertTrue(server.forms().get(0).contains("\"userEmail\":\"ala@example.org\""));
		// Parsing the body as JSON and comparing the name checks that non-ASCII letters survive
		// the encoding.
		assertEquals("Polish letters arrive whole", "Ala Różyłło", new JSONObject(server.forms().get(0)).getString("userName"));
	}

	@Test
	public void formIsKeptWhenTheServerAnswersOtherwise() throws Exception {
		// A form file written directly, as one left by an earlier run.
		try (FileWriter w = new FileWriter(new File(G.FILES_PATH, "form_7.userform"))) {
			w.write("{\"userName\":\"Ola\"}");
		}
		server = new FormsServer();
		// Pointing at another path on the same server means the post is not answered as a success,
		// so the file must stay.
		System.setProperty("forms.url", server.url().replace(FormsServer.PATH, "/elsewhere"));
		restart();
		// There is no change to wait for, so a fixed pause gives the send attempt time before
		// checking that the file was kept.
		Thread.sleep(1500);
		assertEquals(1, forms().length);
		assertTrue(server.forms().isEmpty());
	}

	@Test
	public void skipLeavesTheDataUnset() {
		// Built with no extras, the form treats its second button as skip, so it reads next_time.
		UserData form = Robolectric.buildActivity(UserData.class).setup().get();
		assertEquals(form.getString(R.string.next_time), ((Button) form.findViewById(R.id.UserFormCancel)).getText().toString());
		((EditText) form.findViewById(R.id.UserFormName)).setText("Ala");
		// Skipping stores nothing, even though a name was typed.
		form.findViewById(R.id.UserFormCancel).performClick();
		assertTrue(form.isFinishing());
		assertFalse(AppSettings.getInstance().hasUserName());
		assertEquals(0, forms().length);
	}
}
