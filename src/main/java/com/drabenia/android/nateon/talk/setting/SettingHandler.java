/*
 * On any message, closes the waiting display and then updates the allow-message text on the
 * settings screen.
 */
package com.drabenia.android.nateon.talk.setting;

import android.os.Handler;
import android.os.Message;

final class SettingHandler extends Handler {

	final SettingActivity activity;
	
	SettingHandler(SettingActivity activity){
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		activity.dismissWaiting();
		activity.updateAllowMessageText();
	}
	
}
