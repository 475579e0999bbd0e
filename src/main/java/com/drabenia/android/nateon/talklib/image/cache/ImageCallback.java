/*
 * Receives bitmaps loaded without a target view, with or without position.
 */
package com.drabenia.android.nateon.talklib.image.cache;

import android.graphics.Bitmap;

public interface ImageCallback {
	void onImageLoadedAt(final int position, final Bitmap bitmap);
	void onImageLoaded(final Bitmap bitmap);
}
