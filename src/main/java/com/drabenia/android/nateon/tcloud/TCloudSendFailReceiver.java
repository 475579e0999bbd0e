/*
 * Passes every broadcast it receives to TCloudContentListActivity.handleSendFailure, which checks
 * the action itself; the activity registers and unregisters it.
 */
package com.drabenia.android.nateon.tcloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TCloudSendFailReceiver extends BroadcastReceiver {

	final TCloudContentListActivity activity;

	public TCloudSendFailReceiver(final TCloudContentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.handleSendFailure(context, intent);
	}
}
