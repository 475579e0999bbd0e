package com.drabenia.android.nateon.talk.login;

import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;

/**
 * Both buttons return false, unlike the other ConfirmListeners here, which return true. Confirm
 * also finishes the web view screen.
 */
final class PhoneIdWebViewCallback implements ConfirmListener {

	/**
	 * Instantiates a new phone id web view callback.
	 * 
	 * @param owner
	 *            the owner
	 */
	PhoneIdWebViewCallback(PhoneIdWebViewActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onCancelButtonClick() {
		return false;
	}

	@Override
	public boolean onConfirmButtonClick() {
		owner.finish();
		
		return false;
	}

	/** The owner. */
	final PhoneIdWebViewActivity owner;
}
