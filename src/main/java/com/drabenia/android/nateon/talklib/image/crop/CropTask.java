/*
 * Builds the default crop window from the activity's bitmap and aspect fields, makes it the view's
 * only overlay and the activity's current window, then redraws the view.
 */
package com.drabenia.android.nateon.talklib.image.crop;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Puts the default crop window on the bitmap: centred, four fifths of the smaller side, and in
 * the aspectX:aspectY ratio when both are given.
 */
final class CropTask implements Runnable {
	private final CropImageActivity activity;

	CropTask(CropImageActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (activity.bitmap == null) {
			return;
		}
		int width = activity.bitmap.getWidth();
		int height = activity.bitmap.getHeight();
		Rect imageRect = new Rect(0, 0, width, height);

		// Example: a 1000x600 bitmap gives 480; with aspect 16:9 the height becomes 480*9/16 =
		// 270, and with 3:4 the width becomes 480*3/4 = 360.
		int cropWidth = Math.min(width, height) * 4 / 5;
		int cropHeight = cropWidth;
		// Zero in either aspect field means the window can be resized freely.
		boolean keepAspect = activity.aspectX != 0 && activity.aspectY != 0;
		if (keepAspect) {
			if (activity.aspectX > activity.aspectY) {
				cropHeight = cropWidth * activity.aspectY / activity.aspectX;
			} else {
				cropWidth = cropHeight * activity.aspectX / activity.aspectY;
			}
		}
		float left = (width - cropWidth) / 2f;
		float top = (height - cropHeight) / 2f;
		RectF cropRect = new RectF(left, top, left + cropWidth, top + cropHeight);

		CropWindow window = new CropWindow(activity.cropView, imageRect, cropRect, keepAspect);
		activity.cropView.overlays.clear();
		activity.cropView.overlays.add(window);
		activity.cropWindow = window;
		activity.cropView.invalidate();
	}
}
