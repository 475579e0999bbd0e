/*
 * Receives running byte totals from ProgressOutputStream, and is asked for cancellation before
 * each array write.
 */
package com.drabenia.android.nateon.lib.http;

public interface ProgressListener {

	void onProgress(long writtenBytes);

	boolean isCancelled();

}
