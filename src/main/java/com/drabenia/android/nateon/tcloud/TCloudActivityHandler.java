package com.drabenia.android.nateon.tcloud;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its content, shows TCloudActivity's request failure.
 */
final class TCloudActivityHandler extends Handler {
	final TCloudActivity activity;
	
	TCloudActivityHandler(TCloudActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message message)
    {
      TCloudActivity.notifyRequestFailure(activity);
    }
}
