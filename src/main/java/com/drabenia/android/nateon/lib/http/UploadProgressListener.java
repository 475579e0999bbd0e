/*
 * Connects ProgressOutputStream to HttpTask. Each byte total goes to owner.startPostThread along
 * with the request being sent. Cancellation is read straight from owner.cancelled, so setting that
 * flag stops the next array write.
 */
package com.drabenia.android.nateon.lib.http;

import org.apache.http.client.methods.HttpPost;

final class UploadProgressListener implements ProgressListener {

	final HttpTask	owner;
	private final HttpPost post;

	UploadProgressListener(HttpTask owner, HttpPost post) {
		this.owner = owner;
		this.post = post;
	}

	/* (non-Javadoc)
	 * @see com.drabenia.android.nateon.lib.http.ProgressListener#onProgress(long)
	 */
	@Override
	public final void onProgress(long writtenBytes) {
		// Called once per write, with the running total.
		owner.startPostThread(writtenBytes, post);
	}

	/* (non-Javadoc)
	 * @see com.drabenia.android.nateon.lib.http.ProgressListener#isCancelled()
	 */
	@Override
	public final boolean isCancelled() {
		return owner.cancelled;
	}
}
