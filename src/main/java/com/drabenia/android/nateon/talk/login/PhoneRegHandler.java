package com.drabenia.android.nateon.talk.login;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its what value, is treated as an authentication failure.
 */
final class PhoneRegHandler extends Handler {

	/**
	 * Instantiates a new phone reg handler.
	 * 
	 * @param owner
	 *            the owner
	 */
	PhoneRegHandler(PhoneRegActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// The timeout is cancelled first so it cannot fire after the alert.
		owner.cancelTimeout();
		owner.showAuthFailAlert();
	}

	/** The owner. */
	final PhoneRegActivity owner;
}
