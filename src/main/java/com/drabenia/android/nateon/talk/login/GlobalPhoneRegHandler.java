/*
 * Turns result codes sent to the global phone registration screen into UI steps: -1 only makes the
 * progress dialog cancelable, 100 opens the confirm screen and finishes this one, and any other
 * code shows an error.
 */
package com.drabenia.android.nateon.talk.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class GlobalPhoneRegHandler extends Handler {

	/**
	 * Instantiates a new global phone reg handler.
	 *
	 * @param owner the owner
	 */
	GlobalPhoneRegHandler(GlobalPhoneRegActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == -1) {
			if (owner.progressDialog != null) {
				owner.progressDialog.setCancelable(true);
			}
		} else {
			// Every code except -1 closes the wait dialog first.
			owner.dismissWaitingDialog();
			if (msg.what == 100) {
				Intent intent = new Intent(owner.context, GlobalPhoneRegConfirmActivity.class);
				owner.startActivity(intent);
				owner.finish();
				
				return;
			}
			owner.showErrorDialog(msg.what);
		}
	}

	/** The owner. */
	final GlobalPhoneRegActivity owner;
}
