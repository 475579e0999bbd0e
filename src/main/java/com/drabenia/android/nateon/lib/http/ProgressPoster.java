/*
 * The first hop of a progress update. It posts a ProgressRecorder with the value to the owner's UI
 * thread. owner.context must be an Activity.
 */
package com.drabenia.android.nateon.lib.http;

import android.app.Activity;

final class ProgressPoster implements Runnable {

	final HttpTask	owner;
	private final int progress;

	ProgressPoster(HttpTask owner, int progress) {
		this.owner = owner;
		this.progress = progress;
	}

	private static HttpTask getOwner(ProgressPoster poster) {
		return poster.owner;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		((Activity) owner.context).runOnUiThread(new ProgressRecorder(this, progress));
	}

}
