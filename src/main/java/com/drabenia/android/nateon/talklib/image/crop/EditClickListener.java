package com.drabenia.android.nateon.talklib.image.crop;

import android.view.View;

/** Hands the cropped picture to the external photo editor. */
final class EditClickListener implements View.OnClickListener {
	private final CropImageActivity activity;

	EditClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.saveProfileImage();
	}
}
