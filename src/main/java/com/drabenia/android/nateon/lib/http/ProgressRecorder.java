/*
 * The second hop, already on the UI thread. It stores the value in owner.pendingCount and then
 * posts a ProgressBarUpdater. On the UI thread, runOnUiThread runs the updater at once.
 */
package com.drabenia.android.nateon.lib.http;

import android.app.Activity;

final class ProgressRecorder implements Runnable {

	final ProgressPoster				poster;
	private final int progress;

	ProgressRecorder(ProgressPoster poster, int progress) {
		this.poster = poster;
		this.progress = progress;
	}

	private static ProgressPoster getPoster(ProgressRecorder progressRecorder) {
		return progressRecorder.poster;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Stored before the bar is updated, so pendingCount already holds the new value when the
		// bar changes.
		poster.owner.pendingCount = this.progress;
		((Activity) poster.owner.context).runOnUiThread(new ProgressBarUpdater(this, progress));
	}

}
