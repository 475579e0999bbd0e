package com.drabenia.android.nateon.talk.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands every received intent to the owner unchanged. No action check happens here, so only the
 * registered filter decides what arrives.
 */
final class LoginOtpReceiver extends BroadcastReceiver {

	/**
	 * Instantiates a new login otp receiver.
	 *
	 * @param owner the owner
	 */
	private LoginOtpReceiver(LoginOtpActivity owner) {
		this.owner = owner;
	}

	/**
	 * Instantiates a new login otp receiver; the byte only selects this overload.
	 *
	 * @param owner the owner
	 * @param unused ignored
	 */
	LoginOtpReceiver(LoginOtpActivity owner, byte unused) {
		this(owner);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.handleResultIntent(intent);
	}

	/** The owner. */
	final LoginOtpActivity owner;
}
