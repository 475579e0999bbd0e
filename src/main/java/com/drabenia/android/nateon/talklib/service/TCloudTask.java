/*
 * Sends share URLs on a background thread. The constructor stores the source flag, expected count,
 * shortcut id list, contents and memo, and doInBackground passes them with the service's context
 * to a new TCloudShareUrlLoader and calls sendShareUrls. Arguments passed to execute are ignored,
 * and the task always returns null.
 */
package com.drabenia.android.nateon.talklib.service;

import android.os.AsyncTask;

import com.drabenia.android.nateon.tcloud.TCloudShareUrlLoader;

import java.util.ArrayList;

final class TCloudTask extends AsyncTask<Object, Object, Object> {	
	final NateOnService service;

	ArrayList contents = null;
	boolean fromTCloud = false;
	int expectedCount = 0;
	String shortcutIdList = null;
	String memo = "";

	public TCloudTask(final NateOnService service, boolean fromTCloud, int expectedCount, final String shortcutIdList, ArrayList contents, String memo) {
		this.service = service;
		this.contents = contents;
		this.fromTCloud = fromTCloud;
		this.expectedCount = expectedCount;
		this.shortcutIdList = shortcutIdList;
		this.memo = memo;
	}
	
	private Void sendRequest() {		
    	new TCloudShareUrlLoader(
    			service.context, fromTCloud, 
    			expectedCount, shortcutIdList, contents, memo)
    	.sendShareUrls();
    	return null;
    }

	@SuppressWarnings("unused")
	@Override
    protected Object doInBackground(Object... params) {    	
    	return sendRequest();
    }
}
