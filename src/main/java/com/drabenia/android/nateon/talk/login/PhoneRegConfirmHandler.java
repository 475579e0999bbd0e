package com.drabenia.android.nateon.talk.login;

import android.os.Handler;
import android.os.Message;

/**
 * Any message resets the request screen. The number is cleared, the button re-enabled and progress
 * closed before the timeout notice shows.
 */
final class PhoneRegConfirmHandler extends Handler {

	/**
	 * Instantiates a new phone reg confirm handler.
	 *
	 * @param owner the owner
	 */
	PhoneRegConfirmHandler(PhoneRegConfirmActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		owner.clearAuthNumber();
		owner.authRequestBtn.setClickable(true);
		owner.dismissProgressDialog();
		
		owner.showTimeoutDialog();
	}

	/** The owner. */
	final PhoneRegConfirmActivity owner;
}
