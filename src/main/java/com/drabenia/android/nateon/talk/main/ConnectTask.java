/*
 * Runs on an AsyncTask background thread and makes sure TalkPrefManager has a location key for the
 * activity's context and current tab. It returns nothing.
 */
package com.drabenia.android.nateon.talk.main;

import android.os.AsyncTask;

import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

final class ConnectTask extends AsyncTask {
	
	final MainActivity activity;
	
	ConnectTask(MainActivity activityArg) {
		super();
		activity = activityArg;
	}
	
	private Void connectInBackground() {
		TalkPrefManager tpm = TalkPrefManager.getInstance();
		tpm.getOrCreateLocationKey(activity.context, activity.currentTab);
		return null;
	}
	
	@Override
	protected final Object doInBackground(Object[] arr) {
		TalkPrefManager tpm = TalkPrefManager.getInstance();
		// The returned key is discarded; only the get-or-create side effect matters here.
		tpm.getOrCreateLocationKey(activity.context, activity.currentTab);
		return null;
	}
}
