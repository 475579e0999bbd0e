/*
 * Restarts NateOnService from any broadcast that carries an action, unless TalkPrefManager reports
 * a forced upgrade or SettingPreference disallows auto-restart. Errors, including the one a null
 * intent would raise, are caught and only logged.
 */
package com.drabenia.android.nateon.talklib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

public class AutoRestartServiceReceiver extends BroadcastReceiver {

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {

	try {
	    String action = intent.getAction();
	    if (DebugLog.isLoggingEnabled()) {
		DebugLog.logDebugTagged("AutoRestartServiceReceiver",
			"action :: " + action);
	    }
	    if (action != null) {

		TalkPrefManager tpref = TalkPrefManager.getInstance();

		if (tpref.
		isUpgradeForce(context) == false) {
		    SettingPreference settings = SettingPreference
			    .getInstance(context);

		    if (settings.isAllowAutoRestart(context) == true) {
			// The received intent itself is retargeted with setClass, so the service starts with
			// the original action and extras.
			intent.setClass(context,
				com.drabenia.android.nateon.talklib.service.NateOnService.class);
			context.startService(intent);
		    }
		}

	    }
	} catch (Exception e) {
	    if (DebugLog.isLoggingEnabled()) {
		DebugLog.logException(e);
	    }
	}
    }
}
