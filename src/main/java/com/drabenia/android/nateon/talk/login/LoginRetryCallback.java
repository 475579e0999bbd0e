package com.drabenia.android.nateon.talk.login;

import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;

/**
 * The retry prompt's cancel does nothing. Confirm repeats the whole login.
 */
final class LoginRetryCallback implements ConfirmListener {

	/**
	 * Instantiates a new login retry callback.
	 * 
	 * @param owner
	 *            the owner
	 */
	LoginRetryCallback(LoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onCancelButtonClick() {
		return true;
	}

	@Override
	public boolean onConfirmButtonClick() {
		owner.attemptLogin();

		return true;
	}

	/** The owner. */
	final LoginActivity owner;
}
