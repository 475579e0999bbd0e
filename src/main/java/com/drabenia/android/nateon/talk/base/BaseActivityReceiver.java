/*
 * Abstract receiver whose onReceive only logs the receiving context's class name and the intent
 * action, and only when logging is enabled.
 */
package com.drabenia.android.nateon.talk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drabenia.android.nateon.lib.log.DebugLog;

public abstract class BaseActivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent skips the logging entirely.
		if(intent != null) {
			if(DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugInfo(context.getClass().getSimpleName() + "........." + intent.getAction());
			}
			
			intent.getAction();
		}
	}

	protected abstract void onActionReceived();
	
	protected abstract IntentFilter getIntentFilter();
}
