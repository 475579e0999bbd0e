package com.drabenia.android.nateon.talk.login;

import android.content.DialogInterface;

/**
 * Fires on every dismissal of the wait dialog, so a new request may be made.
 */
final class VoiceCallDismissListener implements DialogInterface.OnDismissListener {

	/**
	 * Instantiates a new voice call dismiss listener.
	 *
	 * @param owner the owner
	 */
	VoiceCallDismissListener(LoginVoiceCallActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.onLangDialogDismissed();
	}

	/** The owner. */
	final LoginVoiceCallActivity owner;
}
