/*
 * Reacts to the system locale-change broadcast by clearing LocaleUtil's cache. When SettingHelper
 * reports global login or auto sign-in, it also broadcasts an app request for a locale update. Any
 * other action, a null intent or null action ends the call, and exceptions are only logged.
 */
package com.drabenia.android.nateon.talklib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drabenia.android.nateon.lib.LocaleUtil;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

public class GlobalReceiver extends BroadcastReceiver {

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
	    if (intent == null)
		return;

	    String action = intent.getAction();
	    if (action == null)
		return;

	    if (DebugLog.isLoggingEnabled()) {
		DebugLog.logDebugTagged("GlobalReceiver", "action :: " + action);
	    }

	    if (action.equals("android.intent.action.LOCALE_CHANGED")) { // ACTION_LOCALE_CHANGED

		// The cache is cleared on every locale change, whether or not the update request is
		// broadcast.
		LocaleUtil.clearCache();

		if (SettingHelper.
		isGlobalLogin(context) == true
			|| SettingHelper.
			isAutoSignIn(context) == true) {
		    context.sendBroadcast(new Intent(
			    "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_LOCALE_UPDATE"));
		}
	    }
	} catch (Exception e) {
	    if (DebugLog.isLoggingEnabled()) {
		DebugLog.logException(e);
	    }
	}
    }
}
