/*
 * Tests the Pro pickers: ImagePickerPro browses the bundled assets, OpenFilePro browses external
 * storage, and the filter field of each opens SearchInAssets or SearchInFolders with the typed
 * phrase. Those searches run as AsyncTasks off the main thread, so results() polls while idling
 * the main looper. One test swaps in a PausedExecutorService instead, which decides when the task
 * runs. The phrase is matched without regard to case, and "Zó" finding a name that starts with ż
 * shows that some Polish letters are folded as well. The last test checks that ButtonsSourcePro
 * refuses to configure in this build.
 */
package com.renvazo.stepmowik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvazo.gadaczek.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** The Pro pickers and their searches, started as the declared screens they are. */
@RunWith(RobolectricTestRunner.class)
public class ProScreensTest {

	/**
	 * The exact RESULT string expected for one image, in the escaped form the assets use; opening
	 * it at the end of the search test proves that it names a real asset.
	 */
	private static final String FROG = "pkg_images_pro/zwierz%C4%99ta/%C5%BCaba.png";

	/**
	 * Sends only the ENTER key-down event, which the pickers take as the start of a search.
	 */
	private static void typeAndEnter(Activity screen, String text) {
		EditText filter = screen.findViewById(R.id.OFFilter);
		filter.setText(text);
		filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** The soft keyboard's Search key: an editor action with no key event. */
	private static void typeAndSearch(Activity screen, String text) {
		EditText filter = screen.findViewById(R.id.OFFilter);
		filter.setText(text);
		// The editor action comes with no KeyEvent, so this covers the soft keyboard's search key
		// separately from the hardware key.
		filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** The soft keyboard's Done key: an editor action with no key event, which starts no search. */
	private static void pressDone(Activity screen) {
		((EditText) screen.findViewById(R.id.OFFilter)).onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/** Waits for the search task, which runs on a worker thread, to hand its rows to the list. */
	private static ListView results(Activity search) throws InterruptedException {
		ListView list = search.findViewById(R.id.OFList);
		// Polls up to 100 times, 20 ms apart, about two seconds in all, and idles the main looper
		// each time so that rows posted back from the worker reach the adapter. A search that
		// truly finds nothing waits out the whole time and returns an empty list.
		for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return list;
	}

	@Test
	public void assetSearchFindsAPolishNameByAPlainPhrase() throws Exception {
		ImagePickerPro picker = Robolectric.buildActivity(ImagePickerPro.class).setup().get();
		// "Ża" plus ENTER opens SearchInAssets, which Device.open picks up.
		typeAndEnter(picker, "Ża");
		SearchInAssets search = Device.open(picker, SearchInAssets.class);
		ListView list = results(search);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("żaba", Device.rowText(list, 0));
		// Done must not start a search; the ENTER that follows searches again within the same
		// search screen.
		pressDone(search);
		typeAndEnter(search, "ŻAB");
		list = results(search);
		assertEquals("the phrase is folded as the picker's", 1, list.getAdapter().getCount());
		Device.pickRow(list, 0);
		// Picking a row finishes the search screen with the path, and returnTo hands that result
		// to the picker, which then finishes too.
		Device.returnTo(picker, search);
		assertTrue(picker.isFinishing());
		String path = shadowOf(picker).getResultIntent().getStringExtra(ImagePickerPro.RESULT);
		assertEquals(FROG, path);
		// open throws if the path names no asset.
		picker.getAssets().open(path).close();
	}

	@Test
	public void assetPickerBrowsesDecodedFoldersAndGoesBack() {
		ImagePickerPro picker = Robolectric.buildActivity(ImagePickerPro.class).setup().get();
		ListView list = picker.findViewById(R.id.OFList);
		// The top level shows two folders, with readable names in the rows.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("owoce", Device.rowText(list, 0));
		assertEquals("zwierzęta", Device.rowText(list, 1));

		Device.pickRow(list, 1);
		assertEquals("THUMB.png is the folder's icon, not a row", 2, list.getAdapter().getCount());
		assertEquals("kot", Device.rowText(list, 0));
		assertEquals("żaba", Device.rowText(list, 1));
		// The crumb bar's first child names the folder now open.
		LinearLayout crumbs = picker.findViewById(R.id.OFButtonsHolder);
		assertEquals("zwierzęta", ((TextView) crumbs.getChildAt(0)).getText().toString());

		// onKeyDown returning true means the picker handled BACK itself by going up one level
		// instead of finishing.
		assertTrue(picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("owoce", Device.rowText(list, 0));
		assertFalse(picker.isFinishing());

		// Index 1 opens the second folder again, and index 1 there picks its second image, whose
		// path is FROG.
		Device.pickRow(list, 1);
		Device.pickRow(list, 1);
		assertEquals(FROG, shadowOf(picker).getResultIntent().getStringExtra(ImagePickerPro.RESULT));
	}

	@Test
	public void searchWithoutALetterAsksForOne() {
		// Started with no phrase extra, the screen asks for a letter and lists nothing.
		SearchInAssets search = Robolectric.buildActivity(SearchInAssets.class).setup().get();
		assertEquals(search.getString(R.string.letter_required), Device.dialogMessage());
		assertEquals(0, ((ListView) search.findViewById(R.id.OFList)).getAdapter().getCount());
	}

	@Test
	public void folderSearchFindsImagesBelowTheFolder() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		// Builds a tree where only one file is an image whose name matches: zolw.txt matches the
		// phrase but is not an image, and kot.jpg is an image that does not match.
		File deep = new File(root, "zdjecia/las");
		deep.mkdirs();
		File tortoise = new File(deep, "żółw.png");
		for (File f : new File[] {tortoise, new File(deep, "zolw.txt"), new File(root, "zdjecia/kot.jpg")}) {
			new FileOutputStream(f).close();
		}
		OpenFilePro browser = Robolectric.buildActivity(OpenFilePro.class).setup().get();
		typeAndSearch(browser, "Zó");
		SearchInFolders search = Device.open(browser, SearchInFolders.class);
		// The search starts from the folder the browser has open, here the storage root.
		assertEquals(root.getAbsolutePath(), search.getIntent().getStringExtra(SearchInFolders.BASE));
		ListView list = results(search);
		assertEquals(1, list.getAdapter().getCount());
		pressDone(search);
		typeAndSearch(search, "ŻÓŁ");
		// The sleep gives the worker time, but the main looper is not idled, so the list stays
		// empty; rows are added only on the main thread.
		Thread.sleep(200);
		assertEquals("the worker leaves the list's rows alone", 0, list.getAdapter().getCount());
		list = results(search);
		assertEquals("the phrase is folded as the picker's", 1, list.getAdapter().getCount());
		assertEquals("żółw.png", Device.rowText(list, 0));
		Device.pickRow(list, 0);
		Device.returnTo(browser, search);
		assertEquals(tortoise.getAbsolutePath(), shadowOf(browser).getResultIntent().getStringExtra(OpenFilePro.RESULT));
	}

	@Test
	public void searchRunningWhileTheDeviceTurnsShowsItsRowsAfterwards() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		new FileOutputStream(new File(root, "zebra.png")).close();
		// A paused executor keeps the task queued until runAll, so the screen can be recreated
		// while the search is still pending.
		PausedExecutorService worker = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(worker);
		// "ze" matches zebra.png under BASE.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchInFolders.class)
				.putExtra(SearchInFolders.PHRASE, "ze").putExtra(SearchInFolders.BASE, root.getAbsolutePath());
		ActivityController<SearchInFolders> screen = Robolectric.buildActivity(SearchInFolders.class, intent).setup();
		// recreate replaces the activity; screen.get() afterwards returns the new instance, which
		// must receive the rows.
		screen.recreate();
		worker.runAll();
		ShadowLooper.idleMainLooper();
		ListView list = screen.get().findViewById(R.id.OFList);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("zebra.png", Device.rowText(list, 0));
	}

	@Test
	public void backFromAboveTheBaseFolderLeavesTheBrowser() {
		OpenFilePro browser = Robolectric.buildActivity(OpenFilePro.class).setup().get();
		((LinearLayout) browser.findViewById(R.id.OFButtonsHolder)).getChildAt(0).performClick();
		for (int i = 0; i < 3 && !browser.isFinishing(); i++) {
			browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		assertTrue(browser.isFinishing());
	}

	@Test
	public void proLayoutsStayBehindThePurchaseGate() {
		App app = (App) RuntimeEnvironment.getApplication();
		try {
			// configure throws IllegalAccessError in this build; the assertion in the catch checks
			// that the stored layout index is still the default 5.
			new ButtonsSourcePro(app).configure();
			fail("the Pro layouts opened in the std build");
		} catch (IllegalAccessError expected) {
			assertEquals(5, AppSettings.getInstance().getLayoutIndex());
		}
	}
}
