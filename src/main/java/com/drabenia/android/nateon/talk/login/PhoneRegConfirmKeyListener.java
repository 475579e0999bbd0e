/*
 * Makes an Enter key press in the watched view hide the soft keyboard and then send the auth
 * request on the owner screen.
 */
package com.drabenia.android.nateon.talk.login;

import android.view.KeyEvent;
import android.view.View;

import com.drabenia.android.nateon.lib.network.DeviceInfo;

final class PhoneRegConfirmKeyListener implements View.OnKeyListener {

	/**
	 * Instantiates a new phone reg confirm key listener.
	 * 
	 * @param owner
	 *            the owner
	 */
	PhoneRegConfirmKeyListener(PhoneRegConfirmActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the key-down of Enter is handled, so one press sends one request, and every other
		// event returns false.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
			DeviceInfo.hideKeyboard(owner.context, view);
			owner.requestAuth();
			
			result = true;
		}
		return result;
	}

	/** The owner. */
	final PhoneRegConfirmActivity owner;
}
