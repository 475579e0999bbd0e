/*
 * Reports a finished download's key, target view and resulting bitmap.
 */
package com.drabenia.android.nateon.talklib.image.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

interface ImageReadyListener {
	void onImageReady(String key, ImageView view, Bitmap bitmap);
}
