package com.drabenia.android.nateon.talk.login;

import android.content.DialogInterface;

/**
 * Cancelling the language dialog takes the same close path as picking an item.
 */
final class VoiceCallCancelListener implements DialogInterface.OnCancelListener {

	/**
	 * Instantiates a new voice call cancel listener.
	 *
	 * @param owner the owner
	 */
	VoiceCallCancelListener(LoginVoiceCallActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.onLangDialogClosed();
	}

	/** The owner. */
	final LoginVoiceCallActivity owner;
}
