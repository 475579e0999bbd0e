/*
 * Callback that receives a loaded bitmap together with its request key.
 */
package com.drabenia.android.nateon.talklib.image.cache;

import android.graphics.Bitmap;

public interface BitmapListener{
	void onBitmapLoaded(Bitmap bitmap, String key);
}
