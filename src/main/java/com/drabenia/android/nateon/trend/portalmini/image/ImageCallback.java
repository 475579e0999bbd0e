/*
 * Declares the callback that ImageLoader uses to hand each decoded bitmap back.
 */
package com.drabenia.android.nateon.trend.portalmini.image;

import android.graphics.Bitmap;

public abstract interface ImageCallback {

	/**
	 * Receives the target object passed to ImageLoader.enqueue along with the decoded bitmap. The
	 * bitmap is null when decoding failed.
	 */
	public abstract void onImageLoaded(Object tag, Bitmap bitmap);
}
