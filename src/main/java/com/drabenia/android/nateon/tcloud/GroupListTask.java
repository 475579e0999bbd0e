package com.drabenia.android.nateon.tcloud;

import android.os.AsyncTask;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.tcloud.data.TCloudHelper;
import com.drabenia.android.nateon.tcloud.data.TagListParser;

import java.io.InputStream;

/**
 * Tag List를 가져오기 위한 Task
 */
final class GroupListTask extends AsyncTask<Object, Integer, Object> {
	
	final TCloudListActivity owner;
	private TagListParser parser = null;
	
	private GroupListTask(TCloudListActivity activity) {
		owner = activity;		
	}

	GroupListTask(TCloudListActivity activity, byte unused) {
		this(activity);
	}
	
	private Void fetchGroupList() {
		InputStream response = owner.requestGroupList();
		Void result = null;
		if (response == null) {			
		} else {
			try {
				// Assigned only after parse succeeds, so when parsing throws the parser stays null
				// and onPostExecute leaves the items as they were.
				TagListParser tagParser = new TagListParser();
				tagParser.parse(response);
				parser = tagParser;
			} catch (Exception ex) {
				DebugLog.logException(ex);
			}	
		}
		
		return result;
	}

	@Override
	protected final Void doInBackground(Object... params) {
		return fetchGroupList();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		owner.dismissProgress();
		// A null parser means no response body arrived or it could not be parsed; items stay as they were.
		if (parser == null) {
			
		} else {
			// items is replaced for any result code, but the adapter takes it only on OK.
			owner.items = parser.getItems();
			int resultCode = parser.getResultCode();
			if (resultCode == ResponseCode.RESPONSE_CODE_OK.getCode()) {
				owner.adapter.setItems(owner.items);
			}
			TCloudHelper.showErrorToast(owner.context, resultCode);
		}
		
		owner.updateEmptyVisibility();
		
		if (owner.loadTask != null) {
			owner.loadTask = null;
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before the request, so the wait dialog and its 30-second timeout
		// start first.
		owner.showWaitDialog();
	}
	
}
