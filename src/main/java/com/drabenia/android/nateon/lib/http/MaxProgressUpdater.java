/*
 * Runs on the UI thread. Unless the owning HttpTask is cancelled, it shows the progress bar and
 * sets the bar's maximum.
 */
package com.drabenia.android.nateon.lib.http;

import android.view.View;

final class MaxProgressUpdater implements Runnable {

	final MaxProgressPoster	poster;
	private final int maxValue;

	MaxProgressUpdater(MaxProgressPoster poster, int maxValue) {
		this.poster = poster;
		this.maxValue = maxValue;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Cancellation is checked when the updater runs, not when it was posted. A cancel in
		// between leaves the bar untouched.
		if (!poster.owner.cancelled) {
			poster.owner.progressBar.setVisibility(View.VISIBLE);
			poster.owner.progressBar.setMax(maxValue);
		}
	}

}
