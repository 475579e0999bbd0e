package com.drabenia.android.nateon.talk.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back-key handler for the login progress dialog.
 */
final class LoginProgressBackKeyListener implements DialogInterface.OnKeyListener {

	/**
	 * Instantiates a new login progress back key listener.
	 * 
	 * @param owner
	 *            the owner
	 */
	LoginProgressBackKeyListener(LoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the key-down of Back is consumed, which closes the dialog and resets the login
		// state. Other keys keep default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			owner.networkDialog.dismiss();
			owner.resetLoginState(false);

			result = true;
		}
		return result;
	}

	/** The owner. */
	final LoginActivity owner;
}
