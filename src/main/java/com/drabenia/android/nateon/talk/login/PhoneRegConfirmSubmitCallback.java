package com.drabenia.android.nateon.talk.login;

import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;

/**
 * Cancel does nothing. Confirm logs out, then opens the login screen without finishing the owner.
 */
final class PhoneRegConfirmSubmitCallback implements ConfirmListener {

	/**
	 * Instantiates a new phone reg confirm submit callback.
	 *
	 * @param owner the owner
	 */
	PhoneRegConfirmSubmitCallback(PhoneRegConfirmActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onCancelButtonClick() {
		return true;
	}

	@Override
	public boolean onConfirmButtonClick() {
		owner.resetAndLogout();
		
		TalkIntentLauncher.openLogin(owner.context);
		
		return true;
	}

	/** The owner. */
	final PhoneRegConfirmActivity owner;
}
