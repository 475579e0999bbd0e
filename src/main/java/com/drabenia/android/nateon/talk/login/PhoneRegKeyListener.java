/*
 * Makes an Enter key press hide the keyboard of the phone number field and ask the owner screen to
 * confirm the phone number.
 */
package com.drabenia.android.nateon.talk.login;

import android.view.KeyEvent;
import android.view.View;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;

final class PhoneRegKeyListener implements View.OnKeyListener {

	/**
	 * Instantiates a new phone reg key listener.
	 * 
	 * @param owner
	 *            the owner
	 */
	PhoneRegKeyListener(PhoneRegActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
			// The keyboard is hidden for the phone number field found on the owner, not for the
			// view that got the key.
			DeviceInfo.hideKeyboard(owner.context, owner.findViewById(R.id.phonenum_edit));
			owner.confirmPhoneNumber();
			
			result = true;
		}
		return result;
	}

	/** The owner. */
	final PhoneRegActivity owner;
}
