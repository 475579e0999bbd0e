/*
 * Waits half a second off the main thread, then asks TalkIntentLauncher to open the event web view
 * with the activity's context.
 */
package com.drabenia.android.nateon.talk.main;

import android.os.AsyncTask;

import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

final class DelayedCheckTask extends AsyncTask {
	
	final MainActivity activity;
	
	DelayedCheckTask(MainActivity activityArg) {
		super();
		activity = activityArg;
	}
	
	private Void runDelayedCheck() {
		try {
			// Sleeps 500 ms. If the sleep is interrupted, the open call after it is skipped and
			// the stack trace is printed.
			Thread.sleep(500L);
			TalkIntentLauncher.openEventWebView(activity.context);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected final Object doInBackground(Object[] arr) {
		return runDelayedCheck();
	}
}
