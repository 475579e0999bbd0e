/*
 * On confirming the phone registration result alert, shows progress, marks the user as
 * authenticated in the talk preferences and broadcasts a request for the buddy list after login.
 */
package com.drabenia.android.nateon.talk.login;

import android.content.Intent;

import com.drabenia.android.nateon.talk.common.dialog.AlertActionListener;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

final class PhoneRegResultCallback implements AlertActionListener {

	/**
	 * Instantiates a new phone reg result callback.
	 * 
	 * @param owner
	 *            the owner
	 */
	PhoneRegResultCallback(PhoneRegActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onConfirm() {
		owner.showProgress();
		
		// The authenticated mark is stored before the broadcast goes out.
		TalkPrefManager.getInstance().markAuthenticated(owner.context);
		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_BUDDY_LIST_AFTER_LOGIN");
		owner.sendBroadcast(intent);
		
		return true;
	}

	/** The owner. */
	final PhoneRegActivity owner;
}
