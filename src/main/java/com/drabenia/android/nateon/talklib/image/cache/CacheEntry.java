/*
 * Memory-cache record that pairs a bitmap (null after invalidation) with the time it was stored.
 */
package com.drabenia.android.nateon.talklib.image.cache;

import android.graphics.Bitmap;

final class CacheEntry {
	final ImageCache owner;
	public Bitmap bitmap;
	public long timestamp;

	public CacheEntry(ImageCache imageCache, Bitmap b, long t) {
		owner = imageCache;
		bitmap = b;
		timestamp = t;
	}
}
