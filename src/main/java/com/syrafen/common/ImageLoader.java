/*
 * Loads bitmaps for a LazyAdapter's views off the UI thread, caching them in memory through soft
 * references and on disk as PNG files in the app cache directory. displayImage checks the memory
 * cache first. On a miss it either loads at once on the calling thread, when use_cache is false,
 * or pushes a request onto a LIFO queue and shows a stub icon. One worker thread, started by the
 * first queued request, pops requests, takes each bitmap from the disk file or from the owner's
 * makeImage, stores it in memory and posts it to the UI thread. The view's tag, which the adapter
 * sets to the requested path, decides whether a finished load still belongs to that view.
 */
package com.syrafen.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.renvazo.gadaczek.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

final class ImageLoader {
	/**
	 * Pending requests shared with the worker thread; its methods except size lock the stack's own
	 * monitor.
	 */
	PhotosQueue photosQueue = new PhotosQueue();
	/**
	 * Created here but started only by queuePhoto; stopThread sets it to null, and a Thread cannot
	 * be started a second time.
	 */
	PhotosLoader photoLoaderThread = new PhotosLoader();
	/**
	 * Drawable shown while a request is queued and when a load produced no bitmap.
	 */
	final int stub_id = R.drawable.v3_refresh_icon;

	/**
	 * Supplies the cache-key prefix and renders bitmaps; finish sets it to null.
	 */
	private LazyAdapter mOwner;

	public ImageLoader(final Context context, final LazyAdapter owner) {
		this.mOwner = owner;
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY);

		cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		Dbg.i("CACHE DIR IS: " + cacheDir.getAbsolutePath());

	}

	/**
	 * Soft references let the GC drop bitmaps under memory pressure. getCachedBitmap evicts entries
	 * that are cleared or recycled. The loader thread and the UI thread both use it, so it is
	 * synchronized.
	 */
	private Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	private File cacheDir;

	/**
	 * Returns a live bitmap for the key, or null. A reference the GC has cleared, or a bitmap
	 * already recycled, is removed from the map so the next miss reloads it.
	 */
	private Bitmap getCachedBitmap(final String name) {
		final SoftReference<Bitmap> bitmapRef = cache.get(name);
		if (bitmapRef != null) {
			final Bitmap bitmap = bitmapRef.get();
			if (bitmap == null || bitmap.isRecycled()) {
				cache.remove(name);
			} else {
				return bitmap;
			}
		}
		return null;
	}

	/**
	 * Key used for both the memory map and the disk filename: owner id, path hash, width and
	 * height joined by '_'. A path hashing to 1234 at 64x48 gives "<id>_1234_64_48". Different
	 * paths with equal hashes share a key.
	 */
	public String produceId(final String path, final int w, final int h) {
		final StringBuilder sb = new StringBuilder();
		sb.append(mOwner.getId()).append('_').append(path.hashCode()).append('_').append(w).append('_').append(h);
		return sb.toString();
	}

	/**
	 * Sets the image on either of the two supported view types, and any other View throws
	 * IllegalArgumentException. The other two overloads do the same from a URI string and from a
	 * resource id.
	 */
	private void displayImage(final View view, final Bitmap bmp) {
		if (view instanceof ImageView) {
			final ImageView imgv = (ImageView) view;
			imgv.setImageDrawable(new BitmapDrawable(bmp));
		} else if (view instanceof ImageSwitcher) {
			final ImageSwitcher imgv = (ImageSwitcher) view;
			imgv.setImageDrawable(new BitmapDrawable(bmp));
		} else {
			throw new IllegalArgumentException("unknown type of view passed to lazy adapter");
		}

	}

	private void displayImage(final View view, final String bmp) {
		if (view instanceof ImageView) {
			final ImageView imgv = (ImageView) view;
			imgv.setImageURI(Uri.parse(bmp));
		} else if (view instanceof ImageSwitcher) {
			final ImageSwitcher imgv = (ImageSwitcher) view;
			imgv.setImageURI(Uri.parse(bmp));
		} else {
			throw new IllegalArgumentException("unknown type of view passed to lazy adapter");
		}

	}

	private void displayImage(final View view, final int bmp) {
		if (view instanceof ImageView) {
			final ImageView imgv = (ImageView) view;
			imgv.setImageResource(bmp);
		} else if (view instanceof ImageSwitcher) {
			final ImageSwitcher imgv = (ImageSwitcher) view;
			imgv.setImageResource(bmp);
		} else {
			throw new IllegalArgumentException("unknown type of view passed to lazy adapter");
		}

	}

	/**
	 * When use_cache is false, the whole load runs on the calling thread before this returns,
	 * including makeImage and the PNG write, and the result is still shown through runOnUiThread.
	 */
	public void displayImage(final String path, final View imageView, final int w, final int h, final boolean use_cache) {

		final String id = produceId(path, w, h);
		final Bitmap bmp = getCachedBitmap(id);

		if (bmp != null) {
			displayImage(imageView, bmp);

		} else {
			if (!use_cache) {
				getPutDisp(new PhotoToLoad(path, imageView, w, h, use_cache));
				return;
			}
			Dbg.d("not in map, adding to queue");

			queuePhoto(path, imageView, w, h, use_cache);
			// The stub is set after queueing. A later result from the worker replaces it only if
			// the view's tag still equals this path.
			displayImage(imageView, stub_id);

		}

	}

	/**
	 * Drops any older pending request for the same view before pushing, so a reused list row loads
	 * only its newest path.
	 */
	private void queuePhoto(final String path, final View imageView, final int w, final int h, final boolean use_cache) {
		photosQueue.clean(imageView);
		final PhotoToLoad p = new PhotoToLoad(path, imageView, w, h, use_cache);
		photosQueue.push(p);
		// Starts the worker on the first request; later calls find it already running.
		if (photoLoaderThread.getState() == Thread.State.NEW) {
			Dbg.d("no thread, starting");
			photoLoaderThread.start();
		}

	}

	private File getPath(final String path, final int w, final int h) {

		final String filename = produceId(path, w, h);
		return new File(cacheDir, filename);

	}

	/**
	 * Uses the disk file first. If the file is missing or fails to decode, the owner renders a
	 * fresh bitmap, which is written to the file as lossless PNG before it is returned. Any
	 * failure, including a null from makeImage, is logged and gives null.
	 */
	private Bitmap getBitmap(final PhotoToLoad ph) {
		final File f = getPath(ph.getPath(), ph.getWidth(), ph.getHeight());
		Bitmap bitmap;
		if (f.exists()) {
			Dbg.d("cached file exists");
			bitmap = decodeFile(f);
			if (bitmap != null)
				return bitmap;
		} else {
			Dbg.d("no cached file");
		}

		try {
			Dbg.d("makeImage...");
			bitmap = mOwner.makeImage(ph.getPath(), ph.getWidth(), ph.getHeight());
			Dbg.d("..done " + bitmap);
			final boolean use_compression = true;
			if (use_compression) {
				final OutputStream os = new FileOutputStream(f);
				Dbg.d("compress!.....");
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.close();
			}
			return bitmap;
		} catch (final Exception ex) {
			Dbg.e(ex);
			return null;
		}
	}

	/**
	 * Returns null when the file is gone or cannot be decoded; the stream is closed either way.
	 */
	private Bitmap decodeFile(final File f) {
		Bitmap bitmap = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			bitmap = BitmapFactory.decodeStream(in, null, null);
		} catch (final FileNotFoundException e) {
			Dbg.e(e);
		} finally {
			Helpers.closeStream(in);
		}
		return bitmap;

	}

	/**
	 * Interrupts the worker, which exits either from its wait or at its next check after finishing
	 * a job.
	 */
	public void stopThread() {
		if (photoLoaderThread != null) {
			photoLoaderThread.interrupt();
			photoLoaderThread = null;
		}

	}

	/**
	 * Deletes every file directly inside the app's cache directory, not only files this loader
	 * wrote.
	 */
	public void clearCache() {
		final File[] files = cacheDir.listFiles();
		for (final File f : files)
			f.delete();
	}

	/**
	 * LIFO request store: the newest push is popped first, so the most recently requested rows
	 * load before older ones.
	 */
	final class PhotosQueue {
		private Stack<PhotoToLoad> mPhotos = new Stack<PhotoToLoad>();

		/**
		 * Removes, by identity, every pending request for the view. j advances only when nothing
		 * was removed, because a removal shifts the next element into index j.
		 */
		public void clean(final View image) {
			synchronized (mPhotos) {
				for (int j = 0; j < mPhotos.size(); ) {
					if (mPhotos.get(j).getImageView() == image)
						mPhotos.remove(j);
					else
						++j;
				}
			}
		}

		/**
		 * notifyAll wakes the worker blocked in waitForEvent.
		 */
		public void push(final PhotoToLoad p) {
			synchronized (mPhotos) {
				mPhotos.push(p);
				mPhotos.notifyAll();
			}
		}

		public int size() {
			return mPhotos.size();
		}

		/**
		 * Blocks only while the stack is empty and returns at once otherwise; the caller checks
		 * size again before popping.
		 */
		public void waitForEvent() throws InterruptedException {
			synchronized (mPhotos) {
				if (mPhotos.size() == 0) {
					mPhotos.wait();
				}

			}
		}

		public PhotoToLoad pop() {
			synchronized (mPhotos) {
				return mPhotos.pop();
			}
		}

	}

	/**
	 * One request: path, target view, size and cache flag. The worker sets the view to null after
	 * handling the request.
	 */
	private final class PhotoToLoad {
		private String mPath;
		private View mImageView;
		private boolean mUseCache;
		private int mWidth;
		private int mHeight;

		public PhotoToLoad(final String path, final View imageView, final int w, final int h, final boolean use_cache) {
			mPath = path;
			mImageView = imageView;
			mWidth = w;
			mHeight = h;
			mUseCache = use_cache;

		}

		public int getWidth() {
			return mWidth;
		}

		public String getPath() {
			return mPath;
		}

		public int getHeight() {
			return mHeight;
		}

		public boolean useCache() {
			return mUseCache;
		}

		public View getImageView() {
			return mImageView;
		}

		public void setImageView(final View v) {
			mImageView = v;
		}

		public String getId() {
			return produceId(mPath, mWidth, mHeight);
		}
	}

	/**
	 * Runs on the UI thread to apply a finished load, and sets its fields to null after running.
	 */
	class BitmapDisplayer implements Runnable {
		private Bitmap bitmap;
		private View imageView;
		private String path;

		public BitmapDisplayer(final Bitmap bmp, final View i, final String p) {
			bitmap = bmp;
			imageView = i;
			path = p;
		}

		public void run() {

			if (bitmap != null) {

				// The tag is the requested path set by LazyAdapter; a view rebound to another path
				// since keeps its image. A null bitmap shows the stub instead.
				if (path.equals(imageView.getTag()))
					displayImage(imageView, bitmap);
			} else {
				displayImage(imageView, stub_id);
			}
			imageView = null;
			bitmap = null;
		}
	}

	/**
	 * Loads the bitmap, which may be slow, caches it under its key even when it is null, and posts
	 * it for display only if the view's tag still equals the requested path. The view's Context
	 * must be an Activity, because the post goes through runOnUiThread.
	 */
	public void getPutDisp(final PhotoToLoad photoToLoad) {
		final View imagev = photoToLoad.getImageView();

		final Bitmap bmp = getBitmap(photoToLoad);
		Dbg.d("putting to cache");
		// A null bitmap is cached as an empty reference, which getCachedBitmap treats as a miss.
		cache.put(photoToLoad.getId(), new SoftReference<Bitmap>(bmp));
		final Object tag = imagev.getTag();
		if (tag != null && ((String) tag).equals(photoToLoad.getPath())) {
			Dbg.d("updating image in view");
			final BitmapDisplayer bd = new BitmapDisplayer(bmp, imagev, photoToLoad.getPath());

			final Activity a = (Activity) imagev.getContext();
			a.runOnUiThread(bd);
		}

	}

	/**
	 * Worker loop: wait, pop one request, handle it, then check the interrupt flag. An interrupt
	 * during the wait ends the loop through InterruptedException; any other exception is logged
	 * and also ends the thread.
	 */
	class PhotosLoader extends Thread {
		public void run() {
			PhotoToLoad photoToLoad;
			try {
				while (true) {
					Dbg.d("Waiting for new req in queue");
					// thread waits until there are images in the
					// queue to be loaded
					photosQueue.waitForEvent();

					if (photosQueue.size() != 0) {
						Dbg.d("popping new req");
						photoToLoad = photosQueue.pop();

						Dbg.d("getPutDisp(photoToLoad)");
						getPutDisp(photoToLoad);
						photoToLoad.setImageView(null);
					} else {
						Dbg.d("nothing to do");
					}
					if (Thread.interrupted()) {
						Dbg.d("interrupted");
						break;
					}

				}
			} catch (final InterruptedException e) {

				Dbg.d("finishing thread");
			} catch (final Exception e) {
				Dbg.e(e);
			}
		}
	}

	/**
	 * Recycles every cached bitmap that is still alive, empties the map, stops the worker and
	 * drops the owner. Iterating a synchronized map's values needs the map's own lock, hence the
	 * block.
	 */
	public void clear() {

		synchronized (cache) {
			for (final SoftReference<Bitmap> img : cache.values()) {
				if (img != null) {
					final Bitmap bmp = img.get();

					if (bmp != null && !bmp.isRecycled())
						bmp.recycle();
				}
			}
			cache.clear();
		}

		stopThread();

		finish();

	}

	public void finish() {

		mOwner = null;
	}

	/**
	 * If a disk file exists for the request, posts a UI-thread task that sets the image from the
	 * file's absolute path as a URI, and returns true. Otherwise it returns false and does
	 * nothing.
	 */
	public boolean setCached(final PhotoToLoad ph) {
		final File f = getPath(ph.getPath(), ph.getWidth(), ph.getHeight());
		if (!f.exists())
			return false;
		else {
			((Activity) ph.getImageView().getContext()).runOnUiThread(new Runnable() {
				public void run() {
					displayImage(ph.getImageView(), f.getAbsolutePath());
				}
			});
			return true;
		}
	}

	/**
	 * Static, so it needs only a Context: deletes the files directly in the app cache directory
	 * and logs any failure.
	 */
	public static void remAllFiles(final Context cntx) {
		try {
			final File cached = cntx.getCacheDir();
			final File[] files = cached.listFiles();
			for (final File f : files)
				f.delete();
		} catch (final Exception ex) {
			Dbg.e(ex);

		}
	}

}
