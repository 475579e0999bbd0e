package com.drabenia.android.nateon.talk.login;

import android.content.DialogInterface;

/**
 * Re-enables the auth request button after any dismissal, so it cannot stay unclickable.
 */
final class PhoneRegConfirmDismissListener implements DialogInterface.OnDismissListener {

	/**
	 * Instantiates a new phone reg confirm dismiss listener.
	 *
	 * @param owner the owner
	 */
	PhoneRegConfirmDismissListener(PhoneRegConfirmActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.authRequestBtn.setClickable(true);
	}
	
	/** The owner. */
	final PhoneRegConfirmActivity owner;
}
