package com.renvazo.stepmowik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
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
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsNumberedGridAndNotice() {
		StepByStep main = Robolectric.buildActivity(StepByStep.class).setup().get();
		ShadowLooper.idleMainLooper();

		GridView grid = (GridView) main.findViewById(R.id.buttons);
		assertEquals(3, grid.getNumColumns());
		assertEquals(9, grid.getChildCount());
		for (int i = 0; i < 9; i++) {
			TextView number = (TextView) grid.getChildAt(i).findViewById(R.id.buttonNumber);
			assertEquals(String.valueOf(i + 1), number.getText().toString());
		}
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.use_menu_to_record),
				shadowOf(notice).getMessage().toString());
	}
}
