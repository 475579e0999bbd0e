package com.drabenia.android.nateon.talk.login;

import android.content.DialogInterface;

/**
 * Fires on every dismissal of the owner's dialog, whatever closed it.
 */
final class GlobalNameInputDismissListener implements DialogInterface.OnDismissListener {

	/**
	 * Instantiates a new global name input dismiss listener.
	 *
	 * @param owner the owner
	 */
	GlobalNameInputDismissListener(GlobalNameInputActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.onDialogDismissed();
	}

	/** The owner. */
	final GlobalNameInputActivity owner;
}
