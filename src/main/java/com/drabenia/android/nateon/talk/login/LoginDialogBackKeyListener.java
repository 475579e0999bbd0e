package com.drabenia.android.nateon.talk.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back-key handler for the login confirm dialog.
 */
final class LoginDialogBackKeyListener implements DialogInterface.OnKeyListener {

	/**
	 * Instantiates a new login dialog back key listener.
	 * 
	 * @param owner
	 *            the owner
	 */
	LoginDialogBackKeyListener(LoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the key-down of Back is consumed. The key-up and every other key return false and
		// keep default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			owner.confirmDialog.dismiss();
			// Runs after the dismiss, so the cancel handling sees the dialog already closed.
			owner.resetLoginState(false);
			
			result = true;
		}
		return result;
	}

	/** The owner. */
	final LoginActivity owner;
}
