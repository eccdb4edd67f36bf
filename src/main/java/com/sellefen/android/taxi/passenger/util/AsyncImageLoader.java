/*
 * Lazily created single instance that returns drawables from a URL-keyed cache of soft references.
 * On a miss it starts a background load, hands the result to the callback through an
 * ImageResultHandler and returns null.
 */
package com.sellefen.android.taxi.passenger.util;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {

	/**
	 * Values are SoftReference objects wrapping Drawables, so the garbage collector may clear an
	 * entry's referent under memory pressure.
	 */
	Map cache;

	private static AsyncImageLoader instance = null;

	public static AsyncImageLoader getInstance() {
		if (instance == null) {
			instance = new AsyncImageLoader();
		}
		return instance;
	}

	private AsyncImageLoader() {
		cache = new HashMap();
	}

	/**
	 * Blocks while the stream is read. Any failure, including a malformed URL, is printed and
	 * yields null.
	 */
	protected Drawable downloadDrawable(String urlString) {
		Drawable drawable = null;
		try {
			URL url = new URL(urlString);
			InputStream is = url.openStream();
			drawable = Drawable.createFromStream(is, "src");
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public Drawable loadDrawable(final String urlString, final ImageCallback callback) {
		Drawable drawable = null;
		if (cache.containsKey(urlString)) {
			SoftReference reference = (SoftReference) cache.get(urlString);
			// A cleared reference counts as a miss and triggers a reload.
			if (reference.get() != null) {
				drawable = (Drawable) reference.get();
			}
		}
		if (drawable != null) {
			return drawable;
		}
		// not cached: load in background, result is delivered through the callback
		ImageResultHandler handler = new ImageResultHandler(this, callback);
		new ImageLoadThread(this, urlString, handler).start();
		return drawable;
	}
}
