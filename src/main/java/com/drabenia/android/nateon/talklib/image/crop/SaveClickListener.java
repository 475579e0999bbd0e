/*
 * Save button handler: the work is done by the activity's returnInlineData, this only forwards the
 * click.
 */
package com.drabenia.android.nateon.talklib.image.crop;

import android.view.View;

/** Returns the cropped picture to the caller. */
final class SaveClickListener implements View.OnClickListener {
	private final CropImageActivity activity;

	SaveClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.returnInlineData();
	}
}
