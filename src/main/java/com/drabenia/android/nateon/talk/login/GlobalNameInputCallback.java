package com.drabenia.android.nateon.talk.login;

import com.drabenia.android.nateon.talk.common.dialog.AlertActionListener;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

/**
 * Confirming logs out, then opens global phone registration. The owner is not finished here.
 */
final class GlobalNameInputCallback implements AlertActionListener {

	/**
	 * Instantiates a new global name input callback.
	 *
	 * @param owner the owner
	 */
	GlobalNameInputCallback(GlobalNameInputActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onConfirm() {
		SettingHelper.logout(owner.context);
		TalkIntentLauncher.openGlobalPhoneReg(owner.context);
		
		return true;
	}

	/** The owner. */
	final GlobalNameInputActivity owner;
}
