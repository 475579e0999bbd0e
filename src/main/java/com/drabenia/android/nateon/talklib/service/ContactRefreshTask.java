package com.drabenia.android.nateon.talklib.service;

import android.os.AsyncTask;

final class ConnectTask extends AsyncTask<Object, Object, Object> {
	final NateOnService service;
	boolean flag = false;
	String userId = "et";
	String password = null;
	
	protected ConnectTask(NateOnService service, boolean flag, String userId, String password) {
		this.service = service;
		this.flag = flag;
		this.userId = userId;
		this.password = password;
	}
	
	/**
	 * Runs on the worker thread. The result is always 0.
	 */
	private Integer connectInBackground() {
		NateOnService.doContactTaskInBackground(this.service, flag, userId, password);
		return 0;
	}
	
    /**
     * Runs on the UI thread after the background work ends. It is skipped if the task is
     * cancelled.
     */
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
