package com.renvazo.stepmowik;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renvazo.gadaczek.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start, as the README runs it: Robolectric plays the device (MountedApp: storage card
 * in), starts App and the launcher screen StepByStep through onResume, prints what the screen
 * shows and writes a screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StepByStep main = Robolectric.buildActivity(StepByStep.class).setup().get();
		// The menu button is put in its place 300 ms after the start.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

		App app = (App) main.getApplication();
		GridView grid = main.findViewById(R.id.buttons);
		ButtonsSource source = app.getSource();
		System.out.println("Layout: " + source.names()[source.getLayoutIndex()] + " (" + source.getCols()
				+ " columns x " + source.getRows() + " rows)");
		System.out.println("Buttons: " + grid.getChildCount());
		for (int i = 0; i < grid.getChildCount(); i++) {
			View button = grid.getChildAt(i);
			TextView number = button.findViewById(R.id.buttonNumber);
			TextView counts = button.findViewById(R.id.buttonText);
			System.out.println("  button " + (i + 1) + ": label \"" + number.getText() + "\", sounds "
					+ counts.getText() + " (current/filled/all)");
		}
		View menu = main.findViewById(R.id.menu);
		System.out.println("Menu button: " + (menu.getVisibility() == View.VISIBLE ? "shown" : "hidden"));

		View screen = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
