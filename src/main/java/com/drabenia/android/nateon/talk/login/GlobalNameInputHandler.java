package com.drabenia.android.nateon.talk.login;

import android.os.Handler;
import android.os.Message;

final class GlobalNameInputHandler extends Handler {

	/**
	 * Instantiates a new global name input handler.
	 *
	 * @param owner the owner
	 */
	GlobalNameInputHandler(GlobalNameInputActivity owner) {
		this.owner = owner;
	}
	/**
	 * A what of -1 only makes the progress dialog cancelable and leaves it showing. Any other
	 * value closes progress and goes to showLoginError.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == -1) {
			if (owner.progressDialog != null) {
				owner.progressDialog.setCancelable(true);
			}
		} else {
			owner.dismissProgress();
			owner.showLoginError(msg.what);
		}
	}
	
	/** The owner. */
	final GlobalNameInputActivity owner;
}
