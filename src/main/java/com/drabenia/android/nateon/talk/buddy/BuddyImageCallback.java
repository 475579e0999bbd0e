/*
 * Shows a loaded buddy photo in the info screen's photo view; a null bitmap leaves the current
 * image in place, and role-specific loads are ignored.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.graphics.Bitmap;

import com.drabenia.android.nateon.talklib.image.cache.ImageCallback;

final class BuddyImageCallback implements ImageCallback {

    final BuddyInfoActivity activity;

    BuddyImageCallback(BuddyInfoActivity activity) {
        this.activity = activity;
    }

	@Override
    public final void onImageLoaded(Bitmap bmp) {
		if (bmp != null)
			activity.photoView.setImageBitmap(bmp);
	}

	@Override
    public final void onImageLoadedAt(int role, Bitmap bmp) { }
}
