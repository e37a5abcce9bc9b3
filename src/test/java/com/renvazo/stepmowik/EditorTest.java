/*
 * Robolectric tests that drive the real screens through Device. Each test builds StepByStep or
 * ButtonEditor and clicks its views. It opens a child screen from the intent the parent started
 * for a result and hands the finished screen's result back with Device.returnTo. State passes
 * through the App's button source and the AppSettings singleton, which the tests set before
 * building screens and check afterwards. Native graphics mode lets the tests decode real bitmaps
 * and check their pixels and sizes.
 */
package com.renvazo.stepmowik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvazo.gadaczek.R;
import com.renvazo.stepmowik.ButtonsSource.AudioButton.AudioSubbutton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Edit mode, the button editor, the recorder screen and the pickers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

	private App app;

	@Before
	public void setUp() {
		// Cast to App to reach getSource and the playing and recording flags.
		app = (App) RuntimeEnvironment.getApplication();
	}

	/** The editor as the grid's edit mode opens it for the button at index. */
	private ButtonEditor editor(int index) {
		Intent i = new Intent(app, ButtonEditor.class).putExtra(ButtonEditor.BUTTON, index).putExtra(ButtonEditor.ALLOW_BKG_CHANGE, true);
		return Robolectric.buildActivity(ButtonEditor.class, i).setup().get();
	}

	/** The editor that the grid's edit mode opens for a tap on the button at index. */
	private static ButtonEditor editFromGrid(ActivityController<StepByStep> screen, int index) {
		// Runs pending main-looper work so the grid is laid out before its menu is chosen and its
		// children are touched.
		Device.idle(0);
		Device.chooseMenu(screen.get(), R.string.edit);
		Device.touchButton(screen.get(), index);
		// Pauses the grid as happens when the editor comes to the front, so the later
		// screen.resume() mirrors returning to it.
		screen.pause();
		return Device.open(screen.get(), ButtonEditor.class);
	}

	private static View record(ButtonEditor editor, int slot, int id) {
		ListView records = editor.findViewById(R.id.NBRecords);
		// Inflates the row for slot through the adapter and returns its view with id. A test can
		// then click a row's record, play or delete control without laying out the list.
		return records.getAdapter().getView(slot, null, records).findViewById(id);
	}

	@Test
	public void editModeOpensTheEditorAndTheGridShowsItsResult() {
		ActivityController<StepByStep> screen = Robolectric.buildActivity(StepByStep.class).setup();
		StepByStep main = screen.get();
		ButtonEditor editor = editFromGrid(screen, 2);

		editor.findViewById(R.id.NBButtonColor).performClick();
		ColorSelect colors = Device.open(editor, ColorSelect.class);
		colors.findViewById(R.id.CSColor3).performClick();
		Device.returnTo(editor, colors);
		editor.findViewById(R.id.NBButtonSave).performClick();
		Device.returnTo(main, editor);
		screen.resume();
		Device.idle(0);

		View holder = ((GridView) main.findViewById(R.id.buttons)).getChildAt(2).findViewById(R.id.buttonHolder);
		// The test expects colour 3 to be drawn with btn_x_4_u and stored in the JSON data of
		// layout 5.
		assertEquals(R.drawable.btn_x_4_u, shadowOf(holder.getBackground()).getCreatedFromResId());
		assertTrue(AppSettings.getInstance().getLayoutData(5).contains("\"color\": 3"));

		// Back leaves edit mode with the edit_closed toast, after which the menu offers record
		// again.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.edit_closed), ShadowToast.getTextOfLatestToast());
		assertNotNull(Device.menuItem(main, R.string.record));
	}

	@Test
	public void packageImageIsPickedFromItsFolder() {
		ButtonEditor editor = editor(0);
		editor.findViewById(R.id.NBButtonPkgGraph).performClick();
		ImagePicker picker = Device.open(editor, ImagePicker.class);
		ListView list = picker.findViewById(R.id.OFList);
		assertEquals("Animals", Device.rowText(list, 0));
		assertEquals("Food", Device.rowText(list, 1));
		TextView filter = picker.findViewById(R.id.OFFilter);
		filter.setText("FO");
		// "FO" matches "Food" regardless of case, so one row remains. The empty filter below
		// brings both rows back.
		assertEquals("the filter keeps the labels that start with it", 1, list.getAdapter().getCount());
		assertEquals("Food", Device.rowText(list, 0));
		filter.setText("");

		Device.pickRow(list, 0);
		// Picking a folder opens it in place rather than finishing.
		assertFalse(picker.isFinishing());
		assertEquals("Cat", Device.rowText(list, 0));
		assertEquals("Dog", Device.rowText(list, 1));
		LinearLayout crumbs = picker.findViewById(R.id.OFButtonsHolder);
		// Two crumbs: one for the top level and one for the opened folder.
		assertEquals(2, crumbs.getChildCount());

		crumbs.getChildAt(0).performClick();
		// The first crumb goes back to the top level, where Food is row 1. Row 1 then opens Food
		// and row 0 picks its first file.
		assertEquals("the crumb lists its folder", "Food", Device.rowText(list, 1));
		Device.pickRow(list, 1);
		Device.pickRow(list, 0);
		assertEquals("pkg_images/food/apple.png", shadowOf(picker).getResultIntent().getStringExtra(ImagePicker.RESULT));

		Device.returnTo(editor, picker);
		ImageView image = editor.findViewById(R.id.NBButtonImage);
		assertEquals(View.VISIBLE, image.getVisibility());
		// Reading a pixel of the shown bitmap proves the asset was decoded and displayed, not only
		// named.
		assertEquals(Color.parseColor("#E53935"), ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getPixel(24, 24));
		assertEquals(AudioSubbutton.TYPE_APP_IMAGE, editor.button.getDispType());
	}

	@Test
	public void fileImageIsPickedFromStorageWithPolishLettersFolded() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
		dir.mkdirs();
		// Three pictures, one with an uppercase extension, plus a .txt file.
		for (String name : new String[] {"żaba.png", "zebra.JPG", "ząb.txt", "kot.jpeg"}) {
			new FileOutputStream(new File(dir, name)).close();
		}
		ButtonEditor editor = editor(1);
		editor.findViewById(R.id.NBButtonSdGraph).performClick();
		OpenFile browser = Device.open(editor, OpenFile.class);
		ListView list = browser.findViewById(R.id.OFList);
		int pictures = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Looks up the Pictures row by its label, since the storage root may list other
			// folders before it.
			if (Device.rowText(list, i).equals("Pictures")) {
				pictures = i;
			}
		}
		Device.pickRow(list, pictures);
		// The .txt file is left out and JPG matches despite its case, leaving 3 rows.
		assertEquals(3, list.getAdapter().getCount());

		((TextView) browser.findViewById(R.id.OFFilter)).setText("Zą");
		// With Polish letters folded and the text lowercased, "Zą" becomes "za". That matches the
		// start of "zaba.png" (from "żaba.png") but not "zebra.JPG" or "kot.jpeg".
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("żaba.png", Device.rowText(list, 0));
		LinearLayout crumbs = browser.findViewById(R.id.OFButtonsHolder);
		// The last crumb's tag holds the path of the folder being shown.
		assertEquals(dir.getPath(), crumbs.getChildAt(crumbs.getChildCount() - 1).getTag());

		Device.pickRow(list, 0);
		String path = new File(dir, "żaba.png").getPath();
		assertEquals(path, shadowOf(browser).getResultIntent().getStringExtra(OpenFile.RESULT));
		Device.returnTo(editor, browser);
		assertEquals(path, editor.button.getUserImage());
		assertEquals(AudioSubbutton.TYPE_USER_IMAGE, editor.button.getDispType());

		editor.findViewById(R.id.NBButtonSdGraph).performClick();
		OpenFile again = Device.open(editor, OpenFile.class);
		// Reopening starts in Pictures, so its 3 rows show without navigating there again.
		assertEquals("the last folder opens again", 3, ((ListView) again.findViewById(R.id.OFList)).getAdapter().getCount());
	}

	@Test
	public void cameraPhotoIsCutToASquareAndKept() throws Exception {
		ButtonEditor editor = editor(0);
		editor.findViewById(R.id.NBButtonTakePhoto).performClick();
		Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Plays the camera's part by writing a 400x200 red JPEG to the file named in EXTRA_OUTPUT.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap shot = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The data intent is null, so the photo can only be read from that file.
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);

		assertFalse("the camera's file is removed", photo.exists());
		assertEquals(AudioSubbutton.TYPE_CAM_IMAGE, editor.button.getDispType());
		File kept = new File(editor.button.getCameraImage());
		assertTrue(kept.getName().startsWith("cam_"));
		Bitmap square = android.graphics.BitmapFactory.decodeFile(kept.getPath());
		// With equal sides asked for, getCentralRect on a 400x200 shot takes cw = min(400, 200) =
		// 200 and ch = min(200, 400) = 200, starting at x 100, giving a square.
		assertEquals(square.getWidth(), square.getHeight());
	}

	@Test
	public void failedPhotoShowsAnError() {
		ButtonEditor editor = editor(0);
		editor.findViewById(R.id.NBButtonTakePhoto).performClick();
		Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
		// Nothing was written to the photo file, so the photo can't be read. The error dialog
		// shows and the display type stays digit.
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(editor.getString(R.string.couldnt_take_picture), Device.dialogMessage());
		assertEquals(AudioSubbutton.TYPE_DIGIT, editor.button.getDispType());
	}

	@Test
	public void colourAppliesToAllButtonsWhenAsked() {
		ButtonEditor editor = editor(4);
		((CheckBox) editor.findViewById(R.id.NBButtonColorAll)).setChecked(true);
		editor.findViewById(R.id.NBButtonColor).performClick();
		ColorSelect colors = Device.open(editor, ColorSelect.class);
		colors.findViewById(R.id.CSColor1).performClick();
		assertEquals(1, shadowOf(colors).getResultIntent().getIntExtra(ColorSelect.RESULT, -1));
		Device.returnTo(editor, colors);
		editor.findViewById(R.id.NBButtonSave).performClick();
		// Checks nine buttons, the count this test expects in the layout in use.
		for (int i = 0; i < 9; i++) {
			assertEquals(1, app.getSource().get(i).getColor());
		}
	}

	@Test
	public void slotIsRecordedPlayedAndDeleted() throws Exception {
		// Layout 2 is 1x3 with three sounds a button; the grid's edit mode opens button 1.
		AppSettings.getInstance().setLayoutIndex(2);
		// Rebuilds the source after the layout index changes, so the grid and editor see layout
		// 2's buttons.
		app.getSource().configure();
		List<ShadowMediaPlayer> played = new ArrayList<ShadowMediaPlayer>();
		// Collects the shadow of every MediaPlayer created, so later steps can check an earlier
		// player's state and the last player's data source.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
		ActivityController<StepByStep> screen = Robolectric.buildActivity(StepByStep.class).setup();
		StepByStep main = screen.get();
		ButtonEditor editor = editFromGrid(screen, 1);

		record(editor, 0, R.id.RecordItemRecord).performClick();
		Recorder recorder = Device.open(editor, Recorder.class);
		TextView time = recorder.findViewById(R.id.RecorderText);
		// The placeholder shows until recording starts.
		assertEquals("--:--:--", time.getText().toString());

		recorder.findViewById(R.id.RecorderRecStop).performClick();
		// Fills the recorder's temp file as the microphone would. The 200 ms idle then lets a time
		// update arrive.
		Device.speak();
		Device.idle(200);
		// While recording, the action label reads finish. After stop it reads record again.
		assertEquals(recorder.getString(R.string.finish), ((TextView) recorder.findViewById(R.id.RecorderTodo)).getText().toString());
		assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
		recorder.findViewById(R.id.RecorderRecStop).performClick();
		Device.idle(0);
		assertEquals(recorder.getString(R.string.record), ((TextView) recorder.findViewById(R.id.RecorderTodo)).getText().toString());

		Device.playable(AudioFiler.getInstance().getTemp());
		recorder.findViewById(R.id.RecorderPlay).performClick();
		assertTrue(app.isPlaying());
		recorder.findViewById(R.id.RecorderPlay).performClick();
		// The second play created a new player, so the one before it, second to last in the list,
		// must have been released.
		assertEquals("a new play releases the player still playing", ShadowMediaPlayer.State.END, played.get(played.size() - 2).getState());
		// Lets the PLAY_MS play finish before saving.
		Device.idle(Device.PLAY_MS + 100);

		recorder.findViewById(R.id.RecorderSave).performClick();
		Intent result = shadowOf(recorder).getResultIntent();
		// The saved key is built from layout 2, button 1 and slot 0.
		assertEquals("lay_2_1_0", result.getStringExtra(Recorder.RESULT));
		assertEquals(1, result.getIntExtra(Recorder.BUTTON, -1));
		assertEquals(0, result.getIntExtra(Recorder.SUBBUTTON, -1));
		Device.returnTo(editor, recorder);
		assertEquals("lay_2_1_0", editor.button.get(0).audio);

		Device.playable(AudioFiler.getInstance().getPath("lay_2_1_0"));
		record(editor, 0, R.id.RecordItemPlay).performClick();
		Device.idle(0);
		// The player cover shows while the take plays and hides once it has ended.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.NBPlayerCover).getVisibility());
		Device.idle(Device.PLAY_MS + 100);
		assertEquals(View.GONE, editor.findViewById(R.id.NBPlayerCover).getVisibility());

		// A longer second take in row 2, so its time differs from row 1's.
		record(editor, 1, R.id.RecordItemRecord).performClick();
		recorder = Device.open(editor, Recorder.class);
		recorder.findViewById(R.id.RecorderRecStop).performClick();
		Device.speak();
		// The real sleep stretches the recording. At hundredths of a second, 100 ms gives a time
		// of at least 10, which row 1's short take does not reach.
		Thread.sleep(100);
		Device.idle(200);
		recorder.findViewById(R.id.RecorderRecStop).performClick();
		recorder.findViewById(R.id.RecorderSave).performClick();
		Device.returnTo(editor, recorder);
		int secondTime = editor.button.get(1).time;
		assertTrue(secondTime >= 10);

		record(editor, 0, R.id.RecordItemDelete).performClick();
		// Deleting slot 0 moves slot 1's file and time up and leaves the last slot empty with time
		// 0, so one slot stays filled.
		assertEquals("row 2's take moves up", "lay_2_1_1", editor.button.get(0).audio);
		assertEquals(secondTime, editor.button.get(0).time);
		assertTrue(editor.button.get(1).isEmpty());
		assertEquals(0, editor.button.get(1).time);
		assertEquals(1, editor.button.filled());
		assertEquals(R.drawable.trash_red, shadowOf(((ImageView) editor.findViewById(R.id.NBTrashView)).getDrawable()).getCreatedFromResId());

		editor.findViewById(R.id.NBButtonSave).performClick();
		Device.returnTo(main, editor);
		screen.resume();
		Device.idle(0);
		// Back leaves edit mode, so the next touch plays instead of opening the editor.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		String take = AudioFiler.getInstance().getPath("lay_2_1_1");
		Device.playable(take);
		Device.touchButton(main, 1);
		// The touch created the last player, and it plays the take that moved up to slot 0.
		assertEquals(DataSource.toDataSource(app, Uri.parse(take)), played.get(played.size() - 1).getDataSource());
	}

	@Test
	public void cancelledRecorderReturnsNothing() {
		ButtonEditor editor = editor(0);
		record(editor, 0, R.id.RecordItemRecord).performClick();
		Recorder recorder = Device.open(editor, Recorder.class);
		recorder.findViewById(R.id.RecorderRecStop).performClick();
		// Cancel during recording stops the recorder and answers RESULT_CANCELED.
		recorder.findViewById(R.id.RecorderCancel).performClick();
		assertFalse(app.isRecording());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
	}

	/** A microphone that another app holds: preparing the recorder fails. */
	@Implements(MediaRecorder.class)
	public static class BusyMicrophone extends ShadowMediaRecorder {
		@Implementation
		protected void prepare() {
			// Throwing from prepare makes the recorder fail to start, as when another app holds
			// the microphone.
			throw new IllegalStateException("the microphone is in use");
		}
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void busyMicrophoneLeavesTheRecorderReadyToRecord() {
		ButtonEditor editor = editor(0);
		record(editor, 0, R.id.RecordItemRecord).performClick();
		Recorder recorder = Device.open(editor, Recorder.class);
		recorder.findViewById(R.id.RecorderRecStop).performClick();
		Device.idle(0);
		assertFalse(app.isRecording());
		// After the failed start the app is not recording and the label still offers record.
		assertEquals(recorder.getString(R.string.record), ((TextView) recorder.findViewById(R.id.RecorderTodo)).getText().toString());
	}

	@Test
	public void removeAllClearsEverySlotAndBackAsksBeforeDropping() {
		AppSettings.getInstance().setLayoutIndex(3);
		app.getSource().configure();
		// Fills two slots of button 0 directly in the source before the editor opens.
		app.getSource().get(0).get(0).audio = "one";
		app.getSource().get(0).get(1).audio = "two";
		ButtonEditor editor = editor(0);
		editor.findViewById(R.id.NBRemRecords).performClick();
		// Remove-all empties only the editor's button. Back then asks whether to drop the changes.
		assertEquals(0, editor.button.filled());

		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(editor.getString(R.string.btn_chng_drop_question), Device.dialogMessage());
		Device.answerDialog(Device.YES);
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		// Yes finishes with RESULT_CANCELED, so the stored button keeps its two sounds.
		assertEquals("the stored button keeps its sounds", 2, app.getSource().get(0).filled());
	}

	@Test
	public void digitShowsTheNumberAgain() {
		// Starts from a button that shows a package image.
		app.getSource().get(0).setDispType(AudioSubbutton.TYPE_APP_IMAGE);
		app.getSource().get(0).setAppImage("pkg_images/food/bread.png");
		ButtonEditor editor = editor(0);
		Button digit = editor.findViewById(R.id.NBButtonDigit);
		// Digit switches the display type back, showing the number text and hiding the image.
		digit.performClick();
		assertEquals(AudioSubbutton.TYPE_DIGIT, editor.button.getDispType());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.NBButtonText).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.NBButtonImage).getVisibility());
	}
}
