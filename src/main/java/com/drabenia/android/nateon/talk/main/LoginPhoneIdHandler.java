/*
 * Handler that expects a String action in msg.obj. It calls requestLoginPhoneId only when that
 * action is the request-phone-id action, and ignores other strings.
 */
package com.drabenia.android.nateon.talk.main;

import android.os.Handler;
import android.os.Message;

final class LoginPhoneIdHandler extends Handler {
	
	final MainActivity activity;
	
	LoginPhoneIdHandler(MainActivity activityArg) {
		activity = activityArg;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// The message object must be a non-null String; otherwise the cast or the equals call
		// throws.
		String action = (String) msg.obj;
		if (action.equals("com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_PHONE_ID")) {
			activity.requestLoginPhoneId(action);
		}
	}
}
