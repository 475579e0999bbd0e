/*
 * On any message, asks the password activity to reset its password view.
 */
package com.drabenia.android.nateon.talk.setting;

import android.os.Handler;
import android.os.Message;

final class PasswordHandler extends Handler {

	
	final PasswordActivity activity; 

	PasswordHandler(PasswordActivity activity){
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		activity.resetPasswordView();
	}

}
