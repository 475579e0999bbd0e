/*
 * Runs on the Timer's thread: it hides Bugreport's progress there, then sends empty message 0 to
 * the owner's handler.
 */
package com.drabenia.android.nateon.talk.setting;

import java.util.TimerTask;

final class BugreportTimerTask extends TimerTask {
	
	private final Bugreport owner;
	
	BugreportTimerTask(Bugreport owner) { this.owner = owner; }

	@Override
	public final void run() {
		owner.hideProgress();
		owner.handler.sendEmptyMessage(0);
	}
}
