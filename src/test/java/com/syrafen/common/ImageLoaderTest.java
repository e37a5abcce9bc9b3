/*
 * Tests that LazyAdapter.displayImage does not draw a loaded image into an ImageView whose tag has
 * changed since the load was asked for.
 */
package com.syrafen.common;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvazo.stepmowik.ColorSelect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void rowReboundBeforeItsImageArrivesKeepsItsNewImage() throws Exception {
		Activity screen = Robolectric.buildActivity(ColorSelect.class).setup().get();
		// makeImage returns a blank bitmap of the requested 4-by-4 size, so no file is read; the
		// list members return empty values.
		final LazyAdapter adapter = new LazyAdapter(screen) {
			public Bitmap makeImage(String path, int width, int height) {
				return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}

			public String getId() {
				return "rows";
			}

			public int getCount() {
				return 0;
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
		};
		final ImageView row = new ImageView(screen);
		// The load runs on a worker thread and is joined before the tag changes to "new.png", so
		// any drawing it hands to the main looper runs only at the idle, after the rebinding.
		Thread loader = new Thread(() -> adapter.displayImage("old.png", row, 4, 4, false));
		loader.start();
		loader.join();
		row.setTag("new.png");
		ShadowLooper.idleMainLooper();
		assertNull("the old image is not drawn into the rebound row", row.getDrawable());
	}
}
