package com.drabenia.android.nateon.talk.login;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter requests the auth code with the key's view. Only the key-down is consumed and the keyboard
 * stays up.
 */
final class GlobalPhoneRegKeyListener implements View.OnKeyListener {

	/**
	 * Instantiates a new global phone reg key listener.
	 *
	 * @param owner the owner
	 */
	GlobalPhoneRegKeyListener(GlobalPhoneRegActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
			owner.requestAuthCode(view);
			
			result = true;
		}
		
		return result;
	}

	/** The owner. */
	final GlobalPhoneRegActivity owner;
}
