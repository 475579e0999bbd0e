package com.drabenia.android.nateon.talk.file;

import android.content.DialogInterface;

/**
 * When the file box's wait dialog goes away (also when the user cancels it), the running loads
 * are cancelled.
 */
final class ProgressDismissListener implements DialogInterface.OnDismissListener {
	final FileBoxActivity activity;

	ProgressDismissListener(FileBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.progressShowing = false;
		activity.cancelRunningTasks();
	}
}
