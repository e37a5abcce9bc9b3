package com.syrafen.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cuts and stores pictures taken by the camera.
 */
public final class BitmapHelpers {

	/**
	 * Reads the image file and returns its central part with the proportions of width x height,
	 * scaled to width x height. Returns null when the file can't be decoded.
	 */
	public static Bitmap getCentralRect(String path, int width, int height) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		// Decodes at the largest power-of-two reduction that still covers the wanted size.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		while (bounds.outWidth / (opts.inSampleSize * 2) >= width
				&& bounds.outHeight / (opts.inSampleSize * 2) >= height) {
			opts.inSampleSize *= 2;
		}
		Bitmap src = BitmapFactory.decodeFile(path, opts);
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		// The largest rectangle of the wanted proportions that fits, centred.
		int cw = Math.min(w, (int) ((long) h * width / height));
		int ch = Math.min(h, (int) ((long) w * height / width));
		Bitmap cut = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
		return Bitmap.createScaledBitmap(cut, width, height, true);
	}

	/** Writes the bitmap to the file as a JPEG. */
	public static void saveImage(Bitmap bmp, File dst) throws IOException {
		if (bmp == null) {
			throw new IOException("no image to save to " + dst);
		}
		FileOutputStream out = new FileOutputStream(dst);
		try {
			if (!bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				throw new IOException("couldn't write " + dst);
			}
		} finally {
			Helpers.closeStream(out);
		}
	}
}
