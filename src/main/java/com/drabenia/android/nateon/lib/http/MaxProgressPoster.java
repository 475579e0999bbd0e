/*
 * When run, posts a MaxProgressUpdater carrying maxValue to the UI thread. owner.context must be
 * an Activity, or the cast throws ClassCastException.
 */
package com.drabenia.android.nateon.lib.http;

import android.app.Activity;

final class MaxProgressPoster implements Runnable {

	/**
	 * Package-visible so that MaxProgressUpdater can reach the task through poster.owner.
	 */
	final HttpTask	owner;
	private final int maxValue;

	MaxProgressPoster(HttpTask owner, int maxValue) {
		this.owner = owner;
		this.maxValue = maxValue;
	}

	private static HttpTask getOwner(MaxProgressPoster poster) {
		return poster.owner;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		((Activity) owner.context).runOnUiThread(new MaxProgressUpdater(this, maxValue));
	}

}
