/*
 * Runnable that puts an already loaded bitmap into one image view; it is posted so the image is
 * set from the view's thread.
 */
package com.drabenia.android.nateon.talk.buddy.layout;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class BuddyImageUpdater implements Runnable {

	private final ImageView image;
	private final Bitmap bitmap;

	BuddyImageUpdater(BuddyItemView buddyitemview, ImageView imageView, Bitmap bitmap) {
		owner = buddyitemview;
		image = imageView;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		image.setImageBitmap(bitmap);
	}

	final BuddyItemView owner;

}
