package com.drabenia.android.nateon.talk.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards context and intent unchanged to handleAuthBroadcast. No action check happens here, so
 * the registered filter decides what arrives.
 */
final class PhoneRegConfirmReceiver extends BroadcastReceiver {

	/**
	 * Instantiates a new phone reg confirm receiver.
	 *
	 * @param owner the owner
	 */
	private PhoneRegConfirmReceiver(PhoneRegConfirmActivity owner) {
		this.owner = owner;
	}

	/**
	 * Instantiates a new phone reg confirm receiver; the byte only selects this overload.
	 *
	 * @param owner the owner
	 * @param unused ignored
	 */
	PhoneRegConfirmReceiver(PhoneRegConfirmActivity owner, byte unused) {
		this(owner);
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		owner.handleAuthBroadcast(context, intent);
	}
	
	/** The owner. */
	final PhoneRegConfirmActivity owner;
}
