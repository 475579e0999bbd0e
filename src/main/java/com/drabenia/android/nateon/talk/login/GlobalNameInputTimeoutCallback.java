package com.drabenia.android.nateon.talk.login;

import com.drabenia.android.nateon.talk.common.dialog.AlertActionListener;

final class GlobalNameInputTimeoutCallback implements AlertActionListener {

	/**
	 * Instantiates a new global name input timeout callback.
	 * 
	 * @param owner
	 *            the owner
	 */
	GlobalNameInputTimeoutCallback(GlobalNameInputActivity owner) {
		this.owner = owner;
	}

	/**
	 * Shows progress and queues message -1 to arrive after a 10000 ms delay, which is 10 seconds.
	 */
	@Override
	public boolean onConfirm() {
		owner.showProgress();

		int delay = 10000;
		// What -1 does depends on timeoutHandler. GlobalNameInputHandler takes it to make progress
		// cancelable rather than as an error.
		owner.timeoutHandler.sendEmptyMessageDelayed(-1, delay);
		// The error dialog is dismissed only while the activity is alive and the dialog is
		// showing.
		if (!owner.isFinishing() && owner.errorDialog != null && owner.errorDialog.isShowing()) {
			owner.errorDialog.dismiss();
		}

		return true;
	}

	/** The owner. */
	final GlobalNameInputActivity owner;
}
