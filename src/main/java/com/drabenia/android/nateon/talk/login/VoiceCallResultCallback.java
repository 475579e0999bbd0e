package com.drabenia.android.nateon.talk.login;

import android.app.Activity;

import com.drabenia.android.nateon.talk.common.dialog.AlertActionListener;

/**
 * On confirm, ends the voice call screen with RESULT_OK.
 */
final class VoiceCallResultCallback implements AlertActionListener {

	/**
	 * Instantiates a new voice call result callback.
	 *
	 * @param owner the owner
	 */
	VoiceCallResultCallback(LoginVoiceCallActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onConfirm() {
		// Set before finish so the result is delivered to the caller.
		owner.setResult(Activity.RESULT_OK);
		owner.finish();

		return true;
	}

	/** The owner. */
	final LoginVoiceCallActivity owner;
}
