/*
 * Background task that keeps the NoticeProvider which started it; doInBackground ignores its
 * parameters and returns null.
 */
package com.drabenia.android.nateon.trend.portalmini.feed;

import android.os.AsyncTask;

final class NoticeLoadTask extends AsyncTask {
	final NoticeProvider owner;
	
	NoticeLoadTask(NoticeProvider provider) {
		owner = provider;
	}

	private static Integer backgroundResult() {
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		
		return null;
	}
}
