/*
 * Posts an UploadProgressTask to the owner Activity's UI thread, carrying the upload's HttpPost
 * and content length. Like the other posters, it casts owner.context to Activity.
 */
package com.drabenia.android.nateon.lib.http;

import android.app.Activity;

import org.apache.http.client.methods.HttpPost;

final class UploadStartPoster implements Runnable {

	final HttpTask	owner;
	private final HttpPost post;
	/**
	 * Passed to UploadProgressTask unchanged.
	 */
	private final long contentLength;

	UploadStartPoster(HttpTask owner, HttpPost post, long contentLength) {
		this.owner = owner;
		this.post = post;
		this.contentLength = contentLength;
	}

	private static HttpTask getOwner(UploadStartPoster poster) {
		return poster.owner;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		((Activity) owner.context).runOnUiThread(new UploadProgressTask(this, post, contentLength));
	}

}
