/*
 * Cancel button handler: reports RESULT_CANCELED to the caller and closes the activity.
 */
package com.drabenia.android.nateon.talklib.image.crop;

import android.app.Activity;
import android.view.View;

/** Closes the crop screen without a result. */
final class DiscardClickListener implements View.OnClickListener {
	private final CropImageActivity activity;

	DiscardClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
