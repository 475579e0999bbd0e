/*
 * Forwards every broadcast this receiver is registered for to the cloud auth activity's
 * handleTokenResult; the context is unused.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TCloudAuthReceiver extends BroadcastReceiver{

	
	final TCloudAuthActivity activity;

	TCloudAuthReceiver(TCloudAuthActivity activity){
		this.activity = activity;
	}
	
	
	public final void onReceive(Context context, Intent intent) {
		activity.handleTokenResult(intent);
	}


}
