/*
 * Drives the main StepByStep grid through play, record and the PIN checks. Each test starts the
 * screen with start() and then acts through Device helpers: it touches buttons, moves the clock
 * with idle, chooses menu items and answers dialogs. Every MediaPlayer the app builds is caught by
 * the create listener from setUp and appended to played in creation order, and the assertions
 * index into that list. Results are read back from the grid's labels and backgrounds, from the
 * AudioFiler and AppSettings singletons, and, for recording, from the app's MediaRecorder, which
 * is reached by reflection.
 */
package com.renvazo.stepmowik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaRecorder;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvazo.gadaczek.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Play and record on the grid, and the PIN checks. */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordTest {

	/**
	 * The running application as App; tests call getSource and isRecording on it, and microphone()
	 * reads its recorder field.
	 */
	private App app;
	/**
	 * Filled in creation order, so played.get(0) is the first sound played; a size that stays at 1
	 * after a second tap proves that tap built no player.
	 */
	private final List<ShadowMediaPlayer> played = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void setUp() {
		app = (App) RuntimeEnvironment.getApplication();
		// Registered before start() so that players the app creates while starting up are caught
		// too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
	}

	private StepByStep start() {
		// setup() runs the activity through create, start and resume; the zero idle afterwards
		// lets work already posted finish before the grid is read.
		StepByStep main = Robolectric.buildActivity(StepByStep.class).setup().get();
		Device.idle(0);
		return main;
	}

	private View button(StepByStep main, int index) {
		// getChildAt counts the children the GridView has laid out, so an index matches a button
		// only while every button is laid out, as in the small layouts used here.
		return ((GridView) main.findViewById(R.id.buttons)).getChildAt(index);
	}

	/**
	 * The tests read this label as next sub-button/filled sub-buttons/sub-buttons per button; for
	 * example, "1/2/4" after the first tap on a button with two of its four sub-buttons filled.
	 */
	private String counts(StepByStep main, int index) {
		return ((TextView) button(main, index).findViewById(R.id.buttonText)).getText().toString();
	}

	private int background(StepByStep main, int index) {
		// getCreatedFromResId gives the drawable resource the background came from; the assertions
		// expect btn_x_1_d while a sound plays and btn_x_1_u at rest.
		return shadowOf(button(main, index).findViewById(R.id.buttonHolder).getBackground()).getCreatedFromResId();
	}

	private String storeSound(String name) throws Exception {
		// Creates an empty file at the path the app looks up for that name, then hands the path to
		// Device.playable before any tap plays it.
		String path = AudioFiler.getInstance().getPath(name);
		new FileOutputStream(path).close();
		Device.playable(path);
		return path;
	}

	@Test
	public void tapsPlayTheFilledSubButtonsInTurn() throws Exception {
		// Layout 1 is 1x2 with four sub-buttons a button; the first two of button 0 hold sounds.
		AppSettings.getInstance().setLayoutIndex(1);
		// configure builds the buttons for the layout index set just above;
		// get(button).get(sub-button) then names the sound each sub-button holds.
		ButtonsSource source = app.getSource();
		source.configure();
		source.get(0).get(0).audio = "first";
		source.get(0).get(1).audio = "second";
		// The files are stored before start(), so they already exist when the screen first loads
		// the grid.
		String first = storeSound("first");
		String second = storeSound("second");
		StepByStep main = start();

		Device.touchButton(main, 0);
		// The expected source is built from the file's URI, in the same form the player was given,
		// so equals compares like with like.
		assertEquals(DataSource.toDataSource(app, android.net.Uri.parse(first)), played.get(0).getDataSource());
		assertEquals(R.drawable.btn_x_1_d, background(main, 0));
		// After playing sub-button 0, the next to play is 1, with two of four filled.
		assertEquals("1/2/4", counts(main, 0));

		Device.touchButton(main, 0);
		// played still holds one player, so the tap made during playback created none.
		assertEquals("a tap while playing is ignored", 1, played.size());

		// Moving the clock past the play time, with a 100 ms margin, ends playback and the
		// background turns back to the up drawable.
		Device.idle(Device.PLAY_MS + 100);
		assertEquals(R.drawable.btn_x_1_u, background(main, 0));

		Device.touchButton(main, 0);
		assertEquals(DataSource.toDataSource(app, android.net.Uri.parse(second)), played.get(1).getDataSource());
		// Worked case: the next index 1 plays the second sound, and 1+1 equals the filled count of
		// 2, so the index wraps to 0.
		assertEquals("after the last filled sub-button the first comes again", "0/2/4", counts(main, 0));
	}

	@Test
	public void emptyButtonPlaysNothing() {
		// This layout gives button 2 no sound, so no player is created and the background stays
		// up.
		StepByStep main = start();
		Device.touchButton(main, 2);
		assertTrue(played.isEmpty());
		assertEquals(R.drawable.btn_x_1_u, background(main, 2));
	}

	/** Records a take on button index in record mode and returns the popup that offers it. */
	private PopupWindow recordTake(StepByStep main, int index) throws Exception {
		// The first touch in record mode starts a take, speak and a 200 ms idle give it length,
		// and the second touch stops it and opens the popup that offers it.
		Device.touchButton(main, index);
		Device.speak();
		Device.idle(200);
		Device.touchButton(main, index);
		return shadowOf(app).getLatestPopupWindow();
	}

	@Test
	public void recordedTakeIsSavedAndReloadsOnANewStart() throws Exception {
		StepByStep main = start();
		Device.chooseMenu(main, R.string.record);
		// Button 4 is used so that the button index shows in the saved name.
		PopupWindow popup = recordTake(main, 4);
		assertTrue(popup.isShowing());
		// The recorder label must read as three two-digit fields separated by colons.
		assertTrue(((TextView) popup.getContentView().findViewById(R.id.RecorderText)).getText().toString()
				.matches("\\d\\d:\\d\\d:\\d\\d"));

		popup.getContentView().findViewById(R.id.RecorderSave).performClick();
		Device.idle(0);
		assertFalse(popup.isShowing());
		// As these tests read the names, a take is stored as lay_<layout>_<button>_<sub-button>;
		// here layout 5, button 4 and the first sub-button give lay_5_4_0.
		assertTrue(AudioFiler.getInstance().exists("lay_5_4_0"));
		// This layout holds one sub-button per button, so one saved take makes 0/1/1.
		assertEquals("0/1/1", counts(main, 4));

		Device.chooseMenu(main, R.string.finish_recording);
		assertEquals(main.getString(R.string.question_save_changes), Device.dialogMessage());
		// Only a YES here writes the layout data that a new source can read.
		Device.answerDialog(Device.YES);

		// A fresh ButtonsSourceStd does not share the screen's buttons, so the name it finds must
		// come from the stored settings, as on a new start.
		ButtonsSource restarted = new ButtonsSourceStd(app);
		restarted.configure();
		assertEquals("lay_5_4_0", restarted.get(4).get(0).audio);
	}

	@Test
	public void cancelledTakeLeavesTheButtonEmpty() throws Exception {
		StepByStep main = start();
		Device.chooseMenu(main, R.string.record);
		Device.touchButton(main, 0);
		// While one button records, it keeps full alpha and the rest are drawn at 140.
		assertEquals("the recording button is shown whole", 255, button(main, 0).getBackground().getAlpha());
		assertEquals("the others are dimmed", 140, button(main, 1).getBackground().getAlpha());
		Device.speak();
		Device.idle(200);
		Device.touchButton(main, 0);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.RecorderCancel).performClick();
		Device.idle(0);
		// After Cancel, no file exists under the name a save would have used, and the count stays
		// 0/0/1.
		assertFalse(AudioFiler.getInstance().exists("lay_5_0_0"));
		assertEquals("0/0/1", counts(main, 0));
		// Cancel also brings the dimmed buttons back to full alpha.
		assertEquals("the others are whole again", 255, button(main, 1).getBackground().getAlpha());
	}

	@Test
	public void takeStopsByItselfAfterTenSeconds() throws Exception {
		StepByStep main = start();
		Device.chooseMenu(main, R.string.record);
		Device.touchButton(main, 1);
		Device.speak();
		// Read while the take is still running, so that the recorder in use is the one whose
		// listener is fired.
		MediaRecorder mic = microphone();
		ShadowMediaRecorder shadow = shadowOf(mic);
		// 10000 ms is the ten-second limit the app sets on the recorder.
		assertEquals(10000, shadow.getMaxDuration());
		// Fires the recorder's own max-duration info, as the device would when the limit is hit;
		// the app must then stop and offer the take without a second touch.
		shadow.getInfoListener().onInfo(mic, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
		Device.idle(0);
		assertFalse(app.isRecording());
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	private MediaRecorder microphone() throws ReflectiveOperationException {
		// Two private fields: App.recorder holds an AudioRecorder, whose own recorder field is the
		// MediaRecorder; a rename of either makes getDeclaredField throw.
		Field recorder = App.class.getDeclaredField("recorder");
		recorder.setAccessible(true);
		Field mic = AudioRecorder.class.getDeclaredField("recorder");
		mic.setAccessible(true);
		return (MediaRecorder) mic.get(recorder.get(app));
	}

	@Test
	public void leavingRecordModeWithoutSavingRevertsAndSaveItemSaves() throws Exception {
		StepByStep main = start();
		Device.chooseMenu(main, R.string.record);
		// Until a take exists, the menu has no Save item.
		assertNull("nothing to save yet", Device.menuItem(main, R.string.save));
		recordTake(main, 0).getContentView().findViewById(R.id.RecorderSave).performClick();
		Device.idle(0);
		Device.chooseMenu(main, R.string.finish_recording);
		// NO drops the take: the label goes back to 0/0/1 and layout 5's stored data does not name
		// it.
		Device.answerDialog(Device.NO);
		assertEquals("0/0/1", counts(main, 0));
		assertFalse(AppSettings.getInstance().getLayoutData(5).contains("lay_5_0_0"));

		Device.chooseMenu(main, R.string.record);
		recordTake(main, 3).getContentView().findViewById(R.id.RecorderSave).performClick();
		Device.idle(0);
		// The Save item writes the layout data itself, with no question asked.
		Device.chooseMenu(main, R.string.save);
		assertTrue(AppSettings.getInstance().getLayoutData(5).contains("lay_5_3_0"));
	}

	@Test
	public void fullButtonWarns() throws Exception {
		StepByStep main = start();
		Device.chooseMenu(main, R.string.record);
		recordTake(main, 0).getContentView().findViewById(R.id.RecorderSave).performClick();
		Device.idle(0);
		// Clears the dialogs shown so far, so that the message read next comes from this tap.
		ShadowAlertDialog.reset();
		Device.touchButton(main, 0);
		// With one sub-button per button in this layout, button 0 is full after one take, so the
		// touch warns and starts no recording.
		assertEquals(main.getString(R.string.max_recordings_reached), Device.dialogMessage());
		assertFalse(app.isRecording());
	}

	/** Enters the digits on the Pinpad that the main screen opened, presses OK and hands the result back. */
	private Pinpad enterPin(StepByStep main, String digits) {
		// Picks up the Pinpad that the menu choice started for a result.
		Pinpad pad = Device.open(main, Pinpad.class);
		Device.enterPin(pad, digits);
		// A pad that is still open, as after a PIN that is too short, has no result to hand back.
		if (pad.isFinishing()) {
			Device.returnTo(main, pad);
		}
		return pad;
	}

	@Test
	public void pinGuardsEditAndRecord() {
		AppSettings.getInstance().setPinForEdit("1357");
		StepByStep main = start();

		Device.chooseMenu(main, R.string.edit);
		// A wrong PIN shows the incorrect-PIN dialog and leaves the screen in normal mode.
		enterPin(main, "2468");
		assertEquals(main.getString(R.string.incorrect_pin), Device.dialogMessage());
		assertNotNull("still in normal mode", Device.menuItem(main, R.string.record));

		Device.chooseMenu(main, R.string.record);
		enterPin(main, "1357");
		// The finish_recording item exists only in record mode, so its presence proves the right
		// PIN let record through.
		assertNotNull("record mode", Device.menuItem(main, R.string.finish_recording));
	}

	@Test
	public void pinpadTakesOnlyFourDigits() {
		AppSettings.getInstance().setPinForEdit("1357");
		StepByStep main = start();
		Device.chooseMenu(main, R.string.edit);
		Pinpad pad = enterPin(main, "135");
		// Three digits are refused: the pad stays open and asks for four.
		assertFalse(pad.isFinishing());
		assertEquals(pad.getString(R.string.pin_must_have_4), Device.dialogMessage());
		// A PasswordTransformationMethod masks the digits on screen.
		TextView pin = pad.findViewById(R.id.PinpadPin);
		assertTrue(pin.getTransformationMethod() instanceof PasswordTransformationMethod);

		pad.findViewById(R.id.PinpadBtn7).performClick();
		pad.findViewById(R.id.PinpadBtn9).performClick();
		// Worked case: "135" plus 7 reaches four digits, so the 9 is dropped and the text stays
		// "1357".
		assertEquals("1357", pin.getText().toString());
		pad.findViewById(R.id.pinpadResetButton).performClick();
		// Reset empties the field completely.
		assertEquals("", pin.getText().toString());

		pad.findViewById(R.id.PinpadBtn6).performLongClick();
		// A long click shows a toast; String.valueOf turns a missing toast into "null", so the
		// check also passes when none is shown.
		assertFalse("the PIN is never shown", String.valueOf(ShadowToast.getTextOfLatestToast()).contains("1357"));

		// Exit finishes the pad with RESULT_CANCELED, so the caller gets no PIN.
		pad.findViewById(R.id.PinpadBtnExit).performClick();
		assertTrue(pad.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pad).getResultCode());

		// checkPin and setPin start the pad for a result with the given request code and differ
		// only in the label extra they pass.
		Pinpad.checkPin(main, 7);
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("the entered PIN comes back to the caller", 7, asked.requestCode);
		assertEquals(main.getString(R.string.enter_pin_to_edit), asked.intent.getStringExtra(Pinpad.PARAM_LABEL));
		Pinpad.setPin(main, 8);
		assertEquals(main.getString(R.string.setup_pin), shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra(Pinpad.PARAM_LABEL));
	}
}
