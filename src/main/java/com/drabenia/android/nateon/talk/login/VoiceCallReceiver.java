package com.drabenia.android.nateon.talk.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands every received intent to the owner unchanged. No action check happens here, so only the
 * registered filter decides what arrives.
 */
final class VoiceCallReceiver extends BroadcastReceiver {

	/**
	 * Instantiates a new voice call receiver.
	 *
	 * @param owner the owner
	 */
	private VoiceCallReceiver(LoginVoiceCallActivity owner) {
		this.owner = owner;
	}

	/**
	 * Instantiates a new voice call receiver; the byte only selects this overload.
	 *
	 * @param owner the owner
	 * @param unused ignored
	 */
	VoiceCallReceiver(LoginVoiceCallActivity owner, byte unused) {
		this(owner);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.handleVoiceCallResult(intent);
	}

	/** The owner. */
	final LoginVoiceCallActivity owner;
}
