package com.drabenia.android.nateon.talklib.image.crop;

/**
 * Background step of the crop screen's start: hands the crop window set-up (the activity's
 * CropTask) to the UI thread.
 */
final class FileSaveTask implements Runnable {
	private final CropImageActivity activity;

	FileSaveTask(CropImageActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.handler.post(activity.task);
	}
}
