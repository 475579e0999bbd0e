package com.drabenia.android.nateon.talklib.service;

import android.os.AsyncTask;

import com.drabenia.android.nateon.tcloud.TCloudShareUrlLoader;

import java.util.ArrayList;

final class TCloudTask extends AsyncTask<Object, Object, Object> {	
	final NateOnService service;

	ArrayList list = null;
	boolean flag = false;
	int index = 0;
	String name = null;
	String text = "";

	public TCloudTask(final NateOnService service, boolean flag, int index, final String name, ArrayList list, String text) {
		this.service = service;
		this.list = list;
		this.flag = flag;
		this.index = index;
		this.name = name;
		this.text = text;
	}
	
	/**
	 * Runs on the worker thread. A new loader is built from the task fields for each run.
	 */
	private Void sendRequest() {		
    	new TCloudShareUrlLoader(
    			service.context, flag, 
    			index, name, list, text)
    	.sendShareUrls();
    	return null;
    }

	@SuppressWarnings("unused")
	@Override
    protected Object doInBackground(Object... params) {    	
    	return sendRequest();
    }
}
