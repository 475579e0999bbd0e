package com.drabenia.android.nateon.talk.login;

import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

/**
 * Cancel does nothing. Confirm resets the login state and opens the login screen without finishing
 * the owner.
 */
final class PhoneRegConfirmCallback implements ConfirmListener {

	/**
	 * Instantiates a new phone reg confirm callback.
	 * 
	 * @param owner
	 *            the owner
	 */
	PhoneRegConfirmCallback(PhoneRegActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onCancelButtonClick() {
		return true;
	}

	@Override
	public boolean onConfirmButtonClick() {
		owner.resetLoginState();
		TalkIntentLauncher.openLogin(owner.context);
		
		return true;
	}

	/** The owner. */
	final PhoneRegActivity owner;
}
