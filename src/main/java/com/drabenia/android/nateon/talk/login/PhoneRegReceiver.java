package com.drabenia.android.nateon.talk.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes every received intent to onAuthReceived. No action check happens here, so the registered
 * filter decides what arrives.
 */
final class PhoneRegReceiver extends BroadcastReceiver {

	/**
	 * Instantiates a new phone reg receiver.
	 * 
	 * @param owner
	 *            the owner
	 */
	private PhoneRegReceiver(PhoneRegActivity owner) {
		this.owner = owner;
	}

	/**
	 * Instantiates a new phone reg receiver; the byte only selects this overload.
	 * 
	 * @param owner
	 *            the owner
	 * @param unused
	 *            ignored
	 */
	PhoneRegReceiver(PhoneRegActivity owner, byte unused) {
		this(owner);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.handleAuthBroadcast(intent);
	}

	/** The owner. */
	final PhoneRegActivity owner;
}
