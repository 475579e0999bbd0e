/*
 * The last UI-thread step of the progress chain. It reaches the HttpTask through
 * recorder.poster.owner and sets the bar value, with no cancellation check.
 */
package com.drabenia.android.nateon.lib.http;

final class ProgressBarUpdater implements Runnable {

	final ProgressRecorder	recorder;
	private final int progress;

	ProgressBarUpdater(ProgressRecorder recorder, int progress) {
		this.recorder = recorder;
		this.progress = progress;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		recorder.poster.owner.progressBar.setProgress(this.progress);
	}

}
