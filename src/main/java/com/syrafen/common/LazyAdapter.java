/*
 * Base adapter that owns an ImageLoader and routes image requests to it; subclasses render bitmaps
 * in makeImage and provide getId, whose value prefixes every cache key.
 */
package com.syrafen.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;

abstract class LazyAdapter extends BaseAdapter {

	private ImageLoader mCache;

	public LazyAdapter(final Context cntx) {
		mCache = new ImageLoader(cntx, this);
	}

	protected void displayImage(final String path, final View imageView, final int width, final int height, final boolean use_cache) {
		// Must be set before loading, because the loader compares the tag with the path to decide
		// whether a finished bitmap still belongs here.
		imageView.setTag(path);
		mCache.displayImage(path, imageView, width, height, use_cache);

	}

	abstract public Bitmap makeImage(final String path, final int width, final int height);

	abstract public String getId();

	public void clear() {
		mCache.clear();
	}

	public void finish() {
		mCache.finish();
		mCache = null;
	}

}
