package com.drabenia.android.nateon.tcloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every received intent to TCloudActivity's profile result handler with the owning activity.
 */
final class TCloudBroadcastReceiver extends BroadcastReceiver {
	final TCloudActivity activity;
	
	TCloudBroadcastReceiver(TCloudActivity activity){
		this.activity = activity;
	}
	
    public final void onReceive(Context context, Intent intent)
    {
      TCloudActivity.deliverProfileResult(activity, intent);
    }

}
