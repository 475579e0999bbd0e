package com.drabenia.android.nateon.talk.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards context and intent unchanged to onLoginComplete. No action check happens here, so the
 * registered filter decides what arrives.
 */
final class GlobalNameInputReceiver extends BroadcastReceiver {

	/**
	 * Instantiates a new global name input receiver.
	 *
	 * @param owner the owner
	 */
	private GlobalNameInputReceiver(GlobalNameInputActivity owner) {
		this.owner = owner;
	}

	/**
	 * Instantiates a new global name input receiver; the byte only selects this overload.
	 *
	 * @param owner the owner
	 * @param unused ignored
	 */
	GlobalNameInputReceiver(GlobalNameInputActivity owner, byte unused) {
		this(owner);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.onLoginComplete(context, intent);
	}
	
	/** The owner. */
	final GlobalNameInputActivity owner;
}
