/*
 * Shows the request-failure toast through the owning list activity for every message it handles,
 * whatever the message holds.
 */
package com.drabenia.android.nateon.tcloud;

import android.os.Handler;
import android.os.Message;

import com.drabenia.android.nateon.R;

final class RequestFailHandler extends Handler {
	
	final TCloudListActivity owner;

	RequestFailHandler(TCloudListActivity activity) {
		owner = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		owner.showToast(R.string.request_fail);
	}
	
}
