package com.drabenia.android.nateon.talk.login;

import android.app.Activity;

import com.drabenia.android.nateon.talk.common.dialog.AlertActionListener;

/**
 * On confirm, ends the report screen with RESULT_OK.
 */
final class LoginReportResultCallback implements AlertActionListener {

	/**
	 * Instantiates a new login report result callback.
	 * 
	 * @param owner
	 *            the owner
	 */
	LoginReportResultCallback(LoginReport owner) {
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
	final LoginReport owner;
}
