/*
 * When the alert is confirmed, closes the Bugreport screen and then returns false to its caller.
 */
package com.drabenia.android.nateon.talk.setting;

import com.drabenia.android.nateon.talk.common.dialog.AlertActionListener;

final class BugreportFinishListener implements AlertActionListener {
	
	private final Bugreport owner;
	
	BugreportFinishListener(Bugreport bugreport) { this.owner = bugreport; }

	@Override
	public final boolean onConfirm() {
		owner.finish();
		return false;
	}
}
