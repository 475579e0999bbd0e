package com.drabenia.android.nateon.talk.login;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter starts the login with the key's view. Only the key-down is consumed.
 */
final class GlobalNameInputKeyListener implements View.OnKeyListener {

	/**
	 * Instantiates a new global name input key listener.
	 *
	 * @param owner the owner
	 */
	GlobalNameInputKeyListener(GlobalNameInputActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean result = false;
		// The keyboard is not hidden here, unlike in the phone registration screens.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
			owner.requestLogin(view);
			
			result = true;
		}
		
		return result;
	}

	/** The owner. */
	final GlobalNameInputActivity owner;
}
