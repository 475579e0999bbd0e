/*
 * Reacts to the two buttons of a confirm dialog on the global name input screen: cancel only
 * returns true, while confirm signs the user out and opens global phone registration.
 */
package com.drabenia.android.nateon.talk.login;

import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

final class GlobalNameInputConfirmCallback implements ConfirmListener {

	/**
	 * Instantiates a new global name input confirm callback.
	 * 
	 * @param owner
	 *            the owner
	 */
	GlobalNameInputConfirmCallback(GlobalNameInputActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onCancelButtonClick() {
		return true;
	}

	@Override
	public boolean onConfirmButtonClick() {
		// The sign-out comes before the registration screen is opened.
		SettingHelper.logout(owner.context);
		TalkIntentLauncher.openGlobalPhoneReg(owner.context);
		
		return true;
	}

	/** The owner. */
	final GlobalNameInputActivity owner;
}
