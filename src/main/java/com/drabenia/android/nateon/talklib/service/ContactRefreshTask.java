/*
 * Runs the contact refresh off the main thread. The constructor stores the force flag, call mode
 * and extra string, and doInBackground passes them to NateOnService.doContactTaskInBackground and
 * yields 0. onPostExecute then logs completion on the main thread.
 */
package com.drabenia.android.nateon.talklib.service;

import android.os.AsyncTask;

final class ContactRefreshTask extends AsyncTask<Object, Object, Object> {
	final NateOnService service;
	boolean isForced = false;
	String callMode = "et";
	String extra = null;
	
	protected ContactRefreshTask(NateOnService service, boolean isForced, String callMode, String extra) {
		this.service = service;
		this.isForced = isForced;
		this.callMode = callMode;
		this.extra = extra;
	}
	
	private Integer connectInBackground() {
		NateOnService.doContactTaskInBackground(this.service, isForced, callMode, extra);
		return 0;
	}
	
    private void finishConnect(Integer integer) {
        super.onPostExecute(integer);
        NateOnService.logContactTaskPostExecute();
    }

	@SuppressWarnings("unused") 
	@Override
	protected final Object doInBackground(Object... voids) {
		return this.connectInBackground();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@SuppressWarnings("unused")
	@Override
	protected final void onPostExecute(Object obj) {
		this.finishConnect((Integer) obj);
	}
}
